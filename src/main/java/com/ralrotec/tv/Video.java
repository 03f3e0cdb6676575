/*
 * Full-screen activity that plays a video from a URI string passed in the launching intent's
 * extras. onCreate sets up the window, may add a banner ad, shows a progress bar, starts loading
 * the video and records an analytics screen view. When the player is prepared, the progress bar is
 * hidden and playback begins. On a player error, the error codes are mapped to message strings and
 * shown in a non-cancelable dialog whose button closes the activity. The listeners share the
 * mProgress, myVideoView and alert fields.
 */
package com.ralrotec.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Video extends Activity {

	private ProgressBar mProgress;
	private AlertDialog alert;
	private VideoView myVideoView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is added, so this
		// call comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video);
		
		if (Constants.ADS_ENABLED) {
			showAds();
		}
		
		// This must be assigned before startVideo, because the prepared listener hides this
		// progress bar.
		mProgress = (ProgressBar)findViewById(R.id.pbVideo);
		mProgress.setVisibility(View.VISIBLE);
		
		startVideo();
		
		/**
		 * Google Analytic code.
		 */
		Tracker tracker = TrackerManager.getInstance().getTracker(TrackerManager.TrackerName.APP_TRACKER);
		tracker.setScreenName(Messages.getString("Video.0"));
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Both Constants.ADS_ENABLED and BANNER_ENABLED must be true for a banner to appear.
	 */
	private void showAds() {
		if (Constants.BANNER_ENABLED) {
			AdView av = Utils.createAdView(this);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			((RelativeLayout) findViewById(R.id.rlVideo)).addView(av, lp);
			av.loadAd(new AdRequest.Builder().build());
		}
	}
	
	private void startVideo() {
		// The launching intent must carry the URI string under this key, or this line throws and
		// the activity fails during creation.
		final Uri url = Uri.parse(getIntent().getExtras().getString(Messages.getString("Video.1")));
		
		myVideoView = (VideoView)findViewById(R.id.vvVideo);
		myVideoView.setVideoURI(url);
		myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			// Prepared runs asynchronously after setVideoURI starts loading; until then the
			// spinner stays visible.
			public void onPrepared(MediaPlayer mediaPlayer) {
				mProgress.setVisibility(View.GONE);
				myVideoView.start();
			}
		});
		
		myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			private String getExtraString(int extra) {
				String extraString = Messages.getString("Video.2");
				// Extra codes that match none of these four cases keep the default message.
				switch(extra) {
					case MediaPlayer.MEDIA_ERROR_IO:
						extraString = Messages.getString("Video.3");
						break;
					
					case MediaPlayer.MEDIA_ERROR_MALFORMED:
						extraString = Messages.getString("Video.4");
						break;
						
					case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
						extraString = Messages.getString("Video.5");
						break;
						
					case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
						extraString = Messages.getString("Video.6");
						break;
				}
				return extraString;
			}
			
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				// The default message is used for any 'what' code other than MEDIA_ERROR_UNKNOWN
				// and MEDIA_ERROR_SERVER_DIED.
				String pesanError = Messages.getString("Video.7");
				// Codes other than these two keep the default message.
				if (MediaPlayer.MEDIA_ERROR_UNKNOWN == what) {
					// If the mapped extra text equals this key's string, a fixed message replaces
					// the composed one.
					if (getExtraString(extra).equals(Messages.getString("Video.8"))) {
						pesanError = Messages.getString("Video.9");
					} else {
						pesanError = Messages.getString("Video.10") + Messages.getString("Video.11") + getExtraString(extra);
					}
				} else if (MediaPlayer.MEDIA_ERROR_SERVER_DIED == what) {
					if (getExtraString(extra).equals(Messages.getString("Video.12"))) {
						pesanError = Messages.getString("Video.13");
					} else {
						pesanError = Messages.getString("Video.14") + Messages.getString("Video.15") + getExtraString(extra);
					}
				}
				showAlertError(pesanError);
				// Returning true marks the error as handled, so MediaPlayer does not also call an
				// OnCompletionListener.
				return true;
			}
			
			private void showAlertError(String pesanError) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Video.this);		
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						alert.dismiss();
						finish();	// back to parent activity;
					}
				};
				
				builder.setMessage(pesanError)
				.setCancelable(false)
				.setPositiveButton(Messages.getString("Video.16"), listener);		
				alert = builder.create();
				alert.show();
			}
		});
	}
	
}
