/*
 * Holds app-wide switches, protocol and preference keys read from the message bundle, and static
 * lists of channels and ads shared between screens.
 */
package com.ralrotec.tv;

import java.util.ArrayList;

public class Constants {
	
	/**
	 * These two are compile-time constants; the switches below are not final, so other code may
	 * change them at run time.
	 */
	public static final boolean ADS_ENABLED = true,
							DEBUG = true;
	public static boolean	LOGIN_ENABLED = true,
							OWN_BANNER_ENABLED = true,
							OWN_INTERSTITIAL_ENABLED = true,
							BANNER_ENABLED = true,
							INTERSITIAL_1_ENABLED = true,
							INTERSITIAL_2_ENABLED = true,
							INTERSITIAL_3_ENABLED = true;
	/**
	 * Each value is looked up once when the class loads; a missing bundle key leaves the key
	 * itself wrapped in exclamation marks.
	 */
	public static final String	RESPONSE_NEED_AUTH = Messages.getString("Constants.8"),
								RESPONSE_SUCCESS = Messages.getString("Constants.9"),
								RESPONSE_FAILED = Messages.getString("Constants.7"),
								KEY_SESSIONID = Messages.getString("Constants.3"),
								INVALID_SERVER_RESPONSE = Messages.getString("Constants.0"),
								MESSAGE_CONNECTION_FAIL = Messages.getString("Constants.4"),
								MESSAGE_RESPONSE_FAIL = Messages.getString("Constants.5"),
								MESSAGE_UNSETTED = Messages.getString("Constants.6"),
								KEY_LOGIN = Messages.getString("Constants.1"),
								KEY_REMEMBER_ME = Messages.getString("Constants.2");
	
	/**
	 * Null until assigned; Interstitial reads the first element of amsInterstitial, so that list
	 * must hold at least one ad before that screen opens.
	 */
	public static ArrayList<ChannelModel>	cms;
	public static ArrayList<AdModel>		amsBanner,
											amsInterstitial;
}
