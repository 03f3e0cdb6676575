package com.ralrotec.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Locale;

public class Utils {
	
	/**
	 * Only the most recently shown dialog and toast are kept here, shared by every caller in the
	 * process.
	 */
	private static AlertDialog	alert;
	private static Toast 	toast;
	
	/**
	 * -1 means "not yet measured"; once set, a value is never refreshed, so later rotation or
	 * resizing is not reflected.
	 */
	private static int screenW = -1, screenH = -1;
	
	/**
	 * Only children present at this moment lose focusability; children the ad view adds later are
	 * not covered by the loop.
	 */
	public static AdView createAdView(final Activity caller) {
		AdView av = new AdView(caller);
		av.setAdSize(AdSize.LARGE_BANNER);
		av.setAdUnitId(caller.getString(R.string.banner));
		
		// Make the ad view and its children non-focusable.
		for (int i = 0; i < av.getChildCount(); i++) {
			av.getChildAt(i).setFocusable(false);
			av.getChildAt(i).setFocusableInTouchMode(false);
		}
		av.setFocusable(false);
		av.setFocusableInTouchMode(false);
		return av;
	}

	/**
	 * Encode input URL into its URL-encoded value.
	 * e.g: http://www.domain.tld --> http%3A%2F%2Fwww.domain.tld
	 */
	public static String encodeUrl(String input) {
		// If both encoding attempts fail, the caller gets the input back unchanged.
		String returnedUrl = input;
		try	{
			returnedUrl = URLEncoder.encode(input, Messages.getString("Utils.0"));
		} catch (UnsupportedEncodingException UEE) {
			try { 
				returnedUrl = URLEncoder.encode(input);
			} catch (Exception e) {
				// do nothing, return original URL instead.
			}
		}		
		return returnedUrl;
	}
	
	/**
	 * To avoid re-calculating the width and height from WindowManager (which is cost resource).
	 * Always return the first value.
	 */
	
	public static int getDisplayHeight(Activity activity) {
		// The first activity passed in fixes the height for the rest of the process.
		if (screenH == -1) {
	        DisplayMetrics displaymetrics = new DisplayMetrics();
	        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	        screenH = displaymetrics.heightPixels;
		}
        return screenH;
	}
	
	
	public static int getDisplayWidth(Activity activity) {
		if (screenW == -1) {
	        DisplayMetrics displaymetrics = new DisplayMetrics();
	        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	        screenW = displaymetrics.widthPixels;
		}
        return screenW;
	}
	
	public static void hideKeyboard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * Method for validating user input.
	 * @param yangDivalidasi
	 * @return true if input is null or its trimmed value matches one of the empty markers,
	 * false on the other hand.
	 */
	public static boolean isEmpty(String yangDivalidasi) {
		// Input is trimmed first, and the second marker is matched after lower-casing with
		// Locale.US, so device locale case rules cannot change the result.
		return (yangDivalidasi == null ||
				yangDivalidasi.trim().equals(Messages.getString("Utils.2")) ||
				(yangDivalidasi.trim().toLowerCase(Locale.US ).equals(Messages.getString("Utils.3"))));
	}
	
	public static boolean isNetworkAvailable(Context context) { 
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo(); 
		// No active network yields null, which counts as unavailable.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();  
	}
	
	public static final boolean isValidEmail(CharSequence target) {
		// Null or zero-length input returns false without running the pattern.
		return TextUtils.isEmpty(target) ? false : Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	
	public static int randInt(int min, int max) {

	    // NOTE: Usually this should be a field rather than a method
	    // variable so that it is not re-seeded every call.
	    SecureRandom sr = new SecureRandom();
	    // nextInt is normally exclusive of the top value,
	    // so add 1 to make it inclusive
	    return sr.nextInt((max - min) + 1) + min;
	}
	
	/**
	 * Display alert dialog based on passed <tt>text</tt> parameter.
	 * @param text The content of the <tt>AlertDialog</tt>.
	 */
	public static void showCustomAlertDialog(Context context, String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);		
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Dismisses the dialog whose button was clicked.
				dialog.dismiss();
			}
		};
		
		builder.setMessage(text)
		.setCancelable(false)
		.setPositiveButton(Messages.getString("Utils.4"), listener);		
		alert = builder.create();
		alert.show();
	}
	
	/**
	 * Method for show simple toast message.
	 */
	public static void showCustomToast(Context context, String pesan) {
		// Cancelling the previous toast makes a new message replace it instead of queueing behind
		// it.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, pesan, Toast.LENGTH_LONG);
		toast.show();
	}
	
	/**
	 * Method for converting density pixel to 'standard' pixel.
	 */
	public static int toPixel(Activity caller, int dips) {
		// Get the screen's density scale
		final float scale = caller.getApplicationContext().getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale. The cast truncates: 3 dips at
		// density 1.5 give 4.5, returned as 4.
		return (int) (dips * scale);
	}
}
