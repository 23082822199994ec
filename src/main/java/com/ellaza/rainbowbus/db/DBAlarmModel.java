package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ellaza.rainbowbus.jsonobject.BaseSerializable;

/**
 * 到站提醒: an arrival alarm at the end station of a line, the distance (metres) at which it rings, open or not.
 */
@DatabaseTable
public class DBAlarmModel extends BaseSerializable {

	@DatabaseField
	private String commonName;
	@DatabaseField
	private String routename;
	@DatabaseField
	private String endStationName;
	@DatabaseField
	private double lat;
	@DatabaseField
	private double lng;
	@DatabaseField
	private int distance = 500;
	@DatabaseField(columnName="Open")
	private boolean open;

	public String getCommonName() {
		return commonName;
	}

	public void setCommonName(String commonName) {
		this.commonName = commonName;
	}

	public String getRoutename() {
		return routename;
	}

	public void setRoutename(String routename) {
		this.routename = routename;
	}

	public String getEndStationName() {
		return endStationName;
	}

	public void setEndStationName(String endStationName) {
		this.endStationName = endStationName;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
