/*
 * Holds strings, each looked up from Messages by key once when the class is first initialized.
 * Other code reads them as shared static fields, and because they are not final, a reassignment is
 * seen by every reader.
 */
package com.ralrotec.tv;

public class UrlComposer {
	
	public static String BASE_URL 			= Messages.getString("UrlComposer.1");
	public static String RESET_PASSWORD 	= Messages.getString("UrlComposer.5");
	public static String AD_LIST 			= Messages.getString("UrlComposer.0");
	public static String CHANNEL_LIST 		= Messages.getString("UrlComposer.2");
	public static String LOGIN 				= Messages.getString("UrlComposer.3");
	public static String REGISTER 			= Messages.getString("UrlComposer.4");
	public static String RTMP_TO_FLASH 	= Messages.getString("UrlComposer.6");
	public static String SETTING 			= Messages.getString("UrlComposer.7");
	public static String TERMS_AND_CONDITIONS = Messages.getString("UrlComposer.8");

}
