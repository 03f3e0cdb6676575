// Stand-in for Google Play services' analytics Logger (not served here): the level at which
// trackers log their hits.
package com.google.android.gms.analytics;

import android.util.Log;

public class Logger {
	public static class LogLevel {
		public static final int VERBOSE = Log.VERBOSE;
		public static final int INFO = Log.INFO;
	}

	private int logLevel = LogLevel.INFO;

	public void setLogLevel(int level) {
		logLevel = level;
	}

	void log(String message) {
		Log.println(logLevel, "GAv4", message);
	}
}
