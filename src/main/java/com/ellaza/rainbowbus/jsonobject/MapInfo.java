/*
 * Cache record for a map position, with latitude and longitude as doubles and an integer scale. It
 * also carries the inherited id, city and timestamp.
 */
package com.ellaza.rainbowbus.jsonobject;

public class MapInfo extends BaseSerializable {

	private static final long serialVersionUID = 1L;
	// 纬度
	private double lat;
	// 经度
	private double lng;
	// 地图比例尺大小
	private int scale;
	public double getLat() {
		return lat;
	}
	public double getLng() {
		return lng;
	}
	public int getScale() {
		return scale;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public void setScale(int scale) {
		this.scale = scale;
	}
	

}
