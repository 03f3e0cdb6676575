/*
 * Lazy singleton that caches one analytics Tracker per TrackerName. loadTracker must run before
 * getTracker, because it stores the context and creates the cache map that getTracker reads.
 */
package com.ralrotec.tv;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class TrackerManager
{
	public enum TrackerName
	{
		APP_TRACKER,
		ECOMMERCE_TRACKER,
		GLOBAL_TRACKER
	}

	private static TrackerManager mInstance;
	private static HashMap<TrackerName, Tracker> mTrackers;

	private static final String PROPERTY_ID_NEW = Messages.getString("TrackerManager.0");
	private static final String PROPERTY_ID_OLD = Messages.getString("TrackerManager.1");

	private Context ctx;

	public static TrackerManager getInstance ()
	{
		if (mInstance == null)
		{
			mInstance = new TrackerManager();
		}

		return mInstance;
	}

	private TrackerManager()
	{}

	/**
	 * Creates a tracker on the first request for a name and returns the cached one afterwards.
	 * Every name gets a tracker on the PROPERTY_ID_NEW property, and verbose analytics logging is
	 * switched on when DEBUG is set.
	 */
	synchronized Tracker getTracker (TrackerName trackerId)
	{
		if (!mTrackers.containsKey(trackerId))
		{
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(ctx);
			if (Constants.DEBUG)
			{
				analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
			}

			Tracker t = analytics.newTracker(PROPERTY_ID_NEW);
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}

	/**
	 * Calling this again replaces the map, so trackers created earlier are dropped from the cache.
	 */
	public void loadTracker (Context ctx)
	{
		this.ctx = ctx;
		mTrackers = new HashMap<TrackerName, Tracker>();
	}
}
