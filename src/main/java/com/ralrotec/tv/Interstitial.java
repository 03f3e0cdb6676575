/*
 * Shows a full-screen ad page taken from the first entry of the shared interstitial list, then
 * moves on to playback when dismissed. The close icon and the back key both go through
 * onBackPressed, which starts the video named in the launching intent's extras before this screen
 * finishes. A short tap on the ad page opens its click link in an external viewer, while every
 * touch is consumed so the page never scrolls or follows links itself.
 */
package com.ralrotec.tv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.Calendar;
import java.util.Locale;

public class Interstitial extends Activity {
	/**
	 * A press released within this many milliseconds counts as a click.
	 */
	private final int		MAX_CLICK_DURATION 	= 300;
	
	private ImageView		close;
	/**
	 * Time of the last press, set on ACTION_DOWN and compared on ACTION_UP.
	 */
	private long 			startClickTime 		= 0;
	private WebView			body;
	
	@Override
	public void onBackPressed() {
		// Runs before super, so the next screen is started first and then this one finishes; the
		// launching intent must carry extras.
		startVideo(getIntent().getExtras().getString(Messages.getString("Interstitial.0")));
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to come before setContentView, which the platform requires for window feature
		// requests.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    super.onCreate(savedInstanceState);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.interstitial);
	    
	    close = (ImageView) findViewById(R.id.ivCloseInterstitial);
	    close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Interstitial.this.onBackPressed();
			}
		});
	    
	    body = (WebView) findViewById(R.id.wvInterstitial);
	    // Together these two settings zoom the page out to fit the screen width.
	    body.getSettings().setLoadWithOverviewMode(true);
	    body.getSettings().setUseWideViewPort(true);
	    body.loadUrl(Constants.amsInterstitial.get(0).image_link);
	    body.setOnTouchListener(new OnTouchListener() {
	                @Override
	                public boolean onTouch(View v, MotionEvent event) {
	                    switch (event.getAction()) {
	                        case MotionEvent.ACTION_DOWN: {
	                            startClickTime = Calendar.getInstance().getTimeInMillis();
	                            break;
	                        }
	                        case MotionEvent.ACTION_UP: {
	                            // Pressing at 1000 ms and releasing at 1250 ms gives 250, under
	                            // 300, so it counts as a click; releasing at 1400 ms gives 400 and
	                            // nothing happens.
	                            long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
	                            if(clickDuration < MAX_CLICK_DURATION) {
	                                body.performClick();
	                            }
	                        }
	                    }
	                    // Returning true consumes each event, so the WebView's own touch handling
	                    // never runs.
	                    return true;
	                }
	            });
	    body.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.amsInterstitial.get(0).click_link)));
			}
		});
	}
	
	/**
	 * Hands the URL on in a bundle and picks one of two target actions by its lowercased prefix;
	 * without a network connection it only shows an alert.
	 */
	public void startVideo(String url) {
	    if (Utils.isNetworkAvailable(this)) {
	    	final Intent	i;
	    	Bundle			bandel;
	    	
	    	bandel = new Bundle();
	    	bandel.putString(Messages.getString("Interstitial.1"), url);
	    	// Lowercasing with Locale.US keeps the prefix test the same on devices whose default
	    	// locale folds letters differently.
	    	if(url.toLowerCase(Locale.US).startsWith(Messages.getString("Interstitial.2")))
	    		i = new Intent(getPackageName() + Messages.getString("Interstitial.3"));
	    	else
	    		i = new Intent(getPackageName() + Messages.getString("Interstitial.4"));
	    	i.putExtras(bandel);
	    	startActivity(i);
	    } else {
	    	Utils.showCustomAlertDialog(this,Messages.getString("Interstitial.5"));
	    }
	}
}
