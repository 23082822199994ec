package com.ellaza.rainbowbus.jsonobject;

/**
 * One place of the place search's text answer.
 */
public class SearchPoiObject {

	private String name;
	private String type;
	private String isStation;
	private String address;
	private String description;
	private String lon_lat;
	private String distance;
	private String direction;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setIsStation(String isStation) {
		this.isStation = isStation;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLon_lat() {
		return lon_lat;
	}

	public void setLon_lat(String lon_lat) {
		this.lon_lat = lon_lat;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}
}
