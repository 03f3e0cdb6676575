// Stand-in for Google Play services' InterstitialAd (not served here): it shows no ad. A request
// reports loaded on the main thread, or a network error when the device has no active network,
// and show() reports closed at once, so the caller goes on.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private final Context context;
	private AdListener listener;
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * No ad unit ID check here, while the real class throws when none was set before loading.
	 */
	public void loadAd(AdRequest request) {
		Log.i("InterstitialAd", "load " + adUnitId + " " + request);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				NetworkInfo network = ((ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (network == null || !network.isConnected()) {
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
					return;
				}
				loaded = true;
				listener.onAdLoaded();
			}
		});
	}

	public void show() {
		loaded = false;
		listener.onAdClosed();
	}
}
