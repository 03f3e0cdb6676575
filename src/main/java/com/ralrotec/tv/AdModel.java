/*
 * Plain mutable holder for one advertisement entry, filled and read by other classes.
 */
package com.ralrotec.tv;

public class AdModel {
	public int		id;
	public String	image_link;
	public int		type;
	public String	click_link;
}
