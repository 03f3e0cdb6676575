/*
 * Plain mutable record for one channel; the channel list rows display its name and logo URL.
 */
package com.ralrotec.tv;

public class ChannelModel {
	public String	channel_name, logo_url, streaming_url;
	public int		id;
}
