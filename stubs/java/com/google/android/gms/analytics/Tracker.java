// Stand-in for Google Play services' analytics Tracker (not served here): it logs each hit with
// its screen name instead of sending it.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
	private final String propertyId;
	private final Logger logger;
	private String screenName;

	Tracker(String propertyId, Logger logger) {
		this.propertyId = propertyId;
		this.logger = logger;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		logger.log(propertyId + " " + hit.get("&t") + ": " + screenName);
	}
}
