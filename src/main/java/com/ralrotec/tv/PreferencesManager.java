package com.ralrotec.tv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the app's SharedPreferences. Initialize must run before the first read or
 * write; Splash calls it in loadResources.
 */
public class PreferencesManager {
	private static PreferencesManager	mInstance;
	private SharedPreferences			prefs;
	
	public static PreferencesManager getInstance() {
		if (mInstance == null) {
			mInstance = new PreferencesManager();
		}
		return mInstance;
	}
	
	private PreferencesManager() {
	}
	
	public void Initialize(Context ctx) {
		prefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
	}
	
	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}
	
	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}
}
