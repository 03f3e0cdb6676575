/*
 * Startup screen that chains several server calls before opening the next screen. onCreate shows a
 * loading layout and fetches the settings, whose flags are written into Constants. loadAd then
 * either shows an interstitial or goes straight to main. main shows the animated splash with music
 * and fetches the channel list, then the ad list, storing both in Constants. After the ad-list
 * reply, a runnable waits 5000 ms and then loadResources opens the screen chosen by the login
 * flags and finishes this one, unless back was pressed.
 */
package com.ralrotec.tv;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class Splash extends Activity
{
	/**
	 * Gson target for the ad-list reply; ad_list must match the JSON key, and it stays null when
	 * the key is absent.
	 */
	private class VarsAd
	{
		private String message;
		private ArrayList<AdModel> ad_list;
		private String status;
	}

	/**
	 * Gson target for the channel-list reply; channel_list is filled from the JSON key of the same
	 * name.
	 */
	private class VarsChannel
	{
		private String message;
		private ArrayList<ChannelModel> channel_list;
		private String status;
	}

	/**
	 * Gson target for the settings reply; each element of settings is one SettingModel.
	 */
	private class VarsSetting
	{
		private String message;
		private ArrayList<SettingModel> settings;
		private String status;
	}

	/**
	 * Created in loadAd and read by its onAdLoaded callback.
	 */
	private InterstitialAd ia;

	/**
	 * Set by onBackPressed. mainRunnable checks it, so a delayed run does not start the next
	 * screen after the user has backed out.
	 */
	private boolean isCanceled = false;

	private MediaPlayer mp;

	private Runnable mainRunnable;

	private RelativeLayout rlSplash;

	private VarsAd varsAd;

	private VarsChannel varsChannel;

	private VarsSetting varsSetting;

	/**
	 * Only a success reply with a non-null ad_list continues the chain. An empty status or a
	 * failed status shows a dialog and goes no further. Any other status does nothing.
	 */
	protected void cekResponAdList ()
	{
		if (Utils.isEmpty(varsAd.status))
		{
			Utils.showCustomAlertDialog(this, Constants.INVALID_SERVER_RESPONSE);
		}
		else // non-null
		{
			if (varsAd.status.equals(Constants.RESPONSE_SUCCESS))
			{
				if (varsAd.ad_list != null)
				{
					sortAds();

					mainRunnable = new Runnable()
					{
						@Override
						public void run ()
						{
							if (!isCanceled)
							{
								loadResources();
							}
						}
					};

					// The 5000 ms count from the ad-list reply, which always comes after main
					// started the animation. So the last frame, posted at 4640 ms after main, is
					// always shown before loadResources runs.
					this.getWindow().getDecorView().postDelayed(mainRunnable, 5000L);
				}
			}
			else if (varsAd.status.equals(Constants.RESPONSE_FAILED))
			{
				if (!Utils.isEmpty(varsAd.message))
				{
					Utils.showCustomAlertDialog(this, varsAd.message);
				}
				else
				{
					Utils.showCustomAlertDialog(this, Constants.MESSAGE_RESPONSE_FAIL);
				}
			}
		}
	}

	protected void cekResponChannelList ()
	{
		if (Utils.isEmpty(varsChannel.status))
		{
			Utils.showCustomAlertDialog(this, Constants.INVALID_SERVER_RESPONSE);
		}
		else // non-null
		{
			if (varsChannel.status.equals(Constants.RESPONSE_SUCCESS))
			{
				if (varsChannel.channel_list != null)
				{
					// The list goes into the static Constants.cms, and the ad list is requested
					// only after this step succeeds.
					Constants.cms = varsChannel.channel_list;
					loadAdList();
				}
			}
			else if (varsChannel.status.equals(Constants.RESPONSE_FAILED))
			{
				if (!Utils.isEmpty(varsChannel.message))
				{
					Utils.showCustomAlertDialog(this, varsChannel.message);
				}
				else
				{
					Utils.showCustomAlertDialog(this, Constants.MESSAGE_RESPONSE_FAIL);
				}
			}
		}
	}

	/**
	 * Each setting whose name matches one of five keys sets the matching Constants flag: enable 0
	 * turns it off, any other value turns it on. Flags whose names are absent keep their current
	 * values, and a later entry with the same name overrides an earlier one. For example, a single
	 * entry with the Splash.3 name and enable 0 sets BANNER_ENABLED to false and leaves the other
	 * four flags alone.
	 */
	protected void cekResponSetting ()
	{
		if (Utils.isEmpty(varsSetting.status))
		{
			Utils.showCustomAlertDialog(this, Constants.INVALID_SERVER_RESPONSE);
		}
		else // non-null
		{
			if (varsSetting.status.equals(Constants.RESPONSE_SUCCESS))
			{
				if (varsSetting.settings != null)
				{
					for (int i = 0; i < varsSetting.settings.size(); i++)
					{
						if (varsSetting.settings.get(i).name.equals(Messages.getString("Splash.0")))
						{
							if (varsSetting.settings.get(i).enable == 0)
							{
								Constants.INTERSITIAL_1_ENABLED = false;
							}
							else
							{
								Constants.INTERSITIAL_1_ENABLED = true;
							}
						}

						if (varsSetting.settings.get(i).name.equals(Messages.getString("Splash.1")))
						{
							if (varsSetting.settings.get(i).enable == 0)
							{
								Constants.INTERSITIAL_2_ENABLED = false;
							}
							else
							{
								Constants.INTERSITIAL_2_ENABLED = true;
							}
						}

						if (varsSetting.settings.get(i).name.equals(Messages.getString("Splash.2")))
						{
							if (varsSetting.settings.get(i).enable == 0)
							{
								Constants.INTERSITIAL_3_ENABLED = false;
							}
							else
							{
								Constants.INTERSITIAL_3_ENABLED = true;
							}
						}

						if (varsSetting.settings.get(i).name.equals(Messages.getString("Splash.3")))
						{
							if (varsSetting.settings.get(i).enable == 0)
							{
								Constants.BANNER_ENABLED = false;
							}
							else
							{
								Constants.BANNER_ENABLED = true;
							}
						}

						if (varsSetting.settings.get(i).name.equals(Messages.getString("Splash.4")))
						{
							if (varsSetting.settings.get(i).enable == 0)
							{
								Constants.LOGIN_ENABLED = false;
							}
							else
							{
								Constants.LOGIN_ENABLED = true;
							}
						}
					}

					loadAd();
				}
			}
			else if (varsSetting.status.equals(Constants.RESPONSE_FAILED))
			{
				// A failed status still reaches loadAd, which then uses the flags' existing
				// values.
				loadAd();
			}
		}
	}

	/**
	 * Posts eight background swaps to the decor view, at 400 ms through 4640 ms after main starts.
	 * The gaps between frames are uneven, for example 670 ms from s_1 to s_2 and 500 ms from s_2
	 * to s_3.
	 */
	private void createAnimation ()
	{
		this.getWindow().getDecorView().postDelayed(new Runnable()
			{
				@Override
				public void run ()
				{
					rlSplash.setBackgroundResource(R.drawable.s_1);
				}
			}, 400);

		this.getWindow().getDecorView().postDelayed(new Runnable()
			{
				@Override
				public void run ()
				{
					rlSplash.setBackgroundResource(R.drawable.s_2);
				}
			}, 1070);

		this.getWindow().getDecorView().postDelayed(new Runnable()
			{
				@Override
				public void run ()
				{
					rlSplash.setBackgroundResource(R.drawable.s_3);
				}
			}, 1570);

		this.getWindow().getDecorView().postDelayed(new Runnable()
			{
				@Override
				public void run ()
				{
					rlSplash.setBackgroundResource(R.drawable.s_4);
				}
			}, 1940);

		this.getWindow().getDecorView().postDelayed(new Runnable()
			{
				@Override
				public void run ()
				{
					rlSplash.setBackgroundResource(R.drawable.s_5);
				}
			}, 2510);

		this.getWindow().getDecorView().postDelayed(new Runnable()
			{
				@Override
				public void run ()
				{
					rlSplash.setBackgroundResource(R.drawable.s_6);
				}
			}, 2940);

		this.getWindow().getDecorView().postDelayed(new Runnable()
			{
				@Override
				public void run ()
				{
					rlSplash.setBackgroundResource(R.drawable.s_7);
				}
			}, 3610);

		this.getWindow().getDecorView().postDelayed(new Runnable()
			{
				@Override
				public void run ()
				{
					rlSplash.setBackgroundResource(R.drawable.s_8);
				}
			}, 4640);
	}

	/**
	 * finish() only schedules the close, so the player release below still runs in this same call.
	 */
	private void killme ()
	{
		finish();

		try
		{
			if (mp != null)
			{
				mp.release();
				mp = null;
			}
		}
		catch (Exception e)
		{}
	}

	/**
	 * main() runs directly when ads or interstitial 1 are off, otherwise when the interstitial
	 * closes or fails to load. If the ad loads but is not ready, the activity finishes without
	 * main().
	 */
	private void loadAd ()
	{
		if (Constants.ADS_ENABLED)
		{
			if (Constants.INTERSITIAL_1_ENABLED)
			{
				// A new InterstitialAd is made on each call. Its listener is attached before
				// requestNewInterstitial starts the load, so every load callback reaches it.
				ia = new InterstitialAd(this);
				ia.setAdUnitId(getString(R.string.interstitial));

				ia.setAdListener(new AdListener()
				{
					@Override
					public void onAdClosed ()
					{
						main();
					}

					@Override
					public void onAdFailedToLoad (int errorCode)
					{
						main();
					}

					@Override
					public void onAdLoaded ()
					{
						if (ia != null)
						{
							if (ia.isLoaded())
							{
								ia.show();
							}
							else
							{
								finish();
							}
						}
						super.onAdLoaded();
					}
				});

				requestNewInterstitial();
			}
			else
			{
				main();
			}
		}
		else
		{
			main();
		}
	}

	/**
	 * Requested only from cekResponChannelList. On an error it shows the connection-failure dialog
	 * and nothing further is requested.
	 */
	private void loadAdList ()
	{
		String url = UrlComposer.BASE_URL + UrlComposer.AD_LIST;

		if (Constants.DEBUG)
		{
			Log.v(getClass().getName(), Messages.getString("Splash.5") + url);
		}

		JSONCookieRequest jsObjRequest = new JSONCookieRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>()
				{
					@Override
					public void onResponse (JSONObject response)
					{
						if (Constants.DEBUG)
						{
							Log.v(getClass().getName(), Messages.getString("Splash.6") + response.toString());
						}
						
						Gson gson = new Gson();
						varsAd = gson.fromJson(response.toString(), VarsAd.class);
						cekResponAdList();
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse (VolleyError error)
					{
						Log.e(getClass().getName(), Messages.getString("Splash.7") + error.toString());
						Utils.showCustomAlertDialog(Splash.this, Constants.MESSAGE_CONNECTION_FAIL);
					}
				});

		jsObjRequest.setTag(this);
		VolleySingleton.getInstance(this).getRequestQueue().add(jsObjRequest);
	}

	/**
	 * Called from main only when a network is available. An error shows the connection-failure
	 * dialog and ends the chain there.
	 */
	private void loadChannelList ()
	{
		String url = UrlComposer.BASE_URL + UrlComposer.CHANNEL_LIST;

		if (Constants.DEBUG)
		{
			Log.v(getClass().getName(), Messages.getString("Splash.8") + url);
		}

		JSONCookieRequest jsObjRequest = new JSONCookieRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>()
				{
					@Override
					public void onResponse (JSONObject response)
					{
						if (Constants.DEBUG)
						{
							Log.v(getClass().getName(), Messages.getString("Splash.9") + response.toString());
						}
						
						Gson gson = new Gson();
						varsChannel = gson.fromJson(response.toString(), VarsChannel.class);
						cekResponChannelList();
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse (VolleyError error)
					{
						Log.e(getClass().getName(), Messages.getString("Splash.10") + error.toString());
						Utils.showCustomAlertDialog(Splash.this, Constants.MESSAGE_CONNECTION_FAIL);
					}
				});

		jsObjRequest.setTag(this);
		VolleySingleton.getInstance(this).getRequestQueue().add(jsObjRequest);
	}

	/**
	 * PreferencesManager and the analytics tracker are set up here, and Register's getTracker
	 * depends on this loadTracker call. The target action is the package name plus a Messages
	 * suffix. With login off, Splash.14 is used. With login on, Splash.11 is used when both the
	 * remember-me and logged-in prefs are true, Splash.12 when only remember-me is true, and
	 * Splash.13 when remember-me is false.
	 */
	private void loadResources ()
	{
		PreferencesManager.getInstance().Initialize(getApplicationContext());

		Utils.getDisplayWidth(this);
		Utils.getDisplayHeight(this);

		TrackerManager.getInstance().loadTracker(getApplicationContext());

		Intent intent;
		
		if (Constants.LOGIN_ENABLED)
		{
			if (PreferencesManager.getInstance().getBoolean(Constants.KEY_REMEMBER_ME, false))
			{
				if (PreferencesManager.getInstance().getBoolean(Constants.KEY_LOGIN, false))
				{
					intent = new Intent(getPackageName() + Messages.getString("Splash.11"));
				}
				else
				{
					intent = new Intent(getPackageName() + Messages.getString("Splash.12"));
				}
			}
			else
			{
				intent = new Intent(getPackageName() + Messages.getString("Splash.13"));
			}
		}
		else
		{
			intent = new Intent(getPackageName() + Messages.getString("Splash.14"));
		}
		
		startActivity(intent);

		killme();
	}

	/**
	 * First request of the chain. A network error and a failed status both still reach loadAd. In
	 * those cases the ad and login flags keep whatever values Constants already holds.
	 */
	private void loadSetting ()
	{
		String url = UrlComposer.BASE_URL + UrlComposer.SETTING;

		if (Constants.DEBUG)
		{
			Log.v(getClass().getName(), Messages.getString("Splash.15") + url);
		}

		JSONCookieRequest jsObjRequest = new JSONCookieRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>()
				{
					@Override
					public void onResponse (JSONObject response)
					{
						if (Constants.DEBUG)
						{
							Log.v(getClass().getName(), Messages.getString("Splash.16") + response.toString());
						}
						
						Gson gson = new Gson();
						varsSetting = gson.fromJson(response.toString(), VarsSetting.class);
						cekResponSetting();
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse (VolleyError error)
					{
						loadAd();
					}
				});

		jsObjRequest.setTag(this);
		VolleySingleton.getInstance(this).getRequestQueue().add(jsObjRequest);
	}

	/**
	 * Replaces the loading layout with the splash layout. Any exception from creating or starting
	 * the music is swallowed, so the animation and the channel request still go ahead.
	 */
	private void main ()
	{
		setContentView(R.layout.splash);

		try
		{
			mp = MediaPlayer.create(Splash.this, R.raw.grease_monkey);
			mp.start();
		}
		catch (Exception ex)
		{}

		rlSplash = (RelativeLayout) findViewById(R.id.rlSplash);

		createAnimation();

		// Without a network the dialog is the end of the chain, and no request is made.
		if (Utils.isNetworkAvailable(this))
		{
			loadChannelList();
		}
		else
		{
			Utils.showCustomAlertDialog(this, Messages.getString("Splash.17"));
		}
	}

	/**
	 * super finishes the activity, but a delayed mainRunnable stays posted. isCanceled makes that
	 * runnable return without launching the next screen.
	 */
	@Override
	public void onBackPressed ()
	{
		super.onBackPressed();

		isCanceled = true;
	}

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The loading layout stays on screen through the settings request and any interstitial,
		// until main replaces it.
		setContentView(R.layout.loading);

		loadSetting();
	}

	@Override
	protected void onPause ()
	{
		// The player is released here as well as in onStop and killme. Setting mp to null makes
		// those later calls skip the release.
		try
		{
			if (mp != null)
			{
				mp.release();
				mp = null;
			}
		}
		catch (Exception e)
		{}

		super.onPause();
	}

	@Override
	protected void onStop ()
	{
		// Cancels the requests that loadSetting, loadChannelList and loadAdList tagged with this
		// activity.
		VolleySingleton.getInstance(this).getRequestQueue().cancelAll(this);

		try
		{
			if (mp != null)
			{
				mp.release();
				mp = null;
			}
		}
		catch (Exception e)
		{}

		super.onStop();
	}

	/**
	 * Needs ia to have been set by loadAd first. Two test device ids come from Messages, and
	 * emulators are also marked as test devices.
	 */
	private void requestNewInterstitial ()
	{
		AdRequest.Builder ab = new AdRequest.Builder();

		ab.addTestDevice(Messages.getString("Splash.18"));
		ab.addTestDevice(Messages.getString("Splash.19"));
		ab.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

		AdRequest adRequest = ab.build();

		ia.loadAd(adRequest);
	}

	/**
	 * Rebuilds both shared lists from scratch on each call. Type 1 goes to interstitials, type 0
	 * to banners, and any other type is dropped. For example, types 0, 1, 2, 1 give one banner and
	 * two interstitials.
	 */
	private void sortAds ()
	{
		Constants.amsBanner = new ArrayList<AdModel>();
		Constants.amsInterstitial = new ArrayList<AdModel>();
		for (int i = 0; i < varsAd.ad_list.size(); i++)
		{
			if (varsAd.ad_list.get(i).type == 1) // Interstitial ad
			{
				Constants.amsInterstitial.add(varsAd.ad_list.get(i));
			}
			else if (varsAd.ad_list.get(i).type == 0) // Banner ad
			{
				Constants.amsBanner.add(varsAd.ad_list.get(i));
			}
		}
	}
}
