/*
 * Gson target for one server setting; Splash treats enable 0 as off and any other value as on.
 */
package com.ralrotec.tv;

public class SettingModel
{
	public int enable;
	public int id;
	public String name;
}
