package com.ellaza.rainbowbus.jsonobject;

/**
 * json数据附近的内容
 */
public class NearDetailBean {
	/**
	 * Public fields filled directly, and all start null. lonlat is one combined string.
	 */
	public String city;
	public String lonlat;
	public NearDetailBean$Mapinfo mapinfo;
	public NearDetailBean$Stations stations;
}
