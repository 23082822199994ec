package com.ellaza.rainbowbus.jsonobject;

import com.j256.ormlite.field.DatabaseField;

/**
 * 经纬度对象: a place in degrees (lng, lat) with its name.
 */
public class Coordinate extends BaseSerializable {

	private static final long serialVersionUID = 1L;
	@DatabaseField
	private double lat;// 纬度
	@DatabaseField
	private double lng;// 经度
	@DatabaseField
	private String name;// 地点名称

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getName() {
		return name;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setName(String name) {
		this.name = name;
	}
}
