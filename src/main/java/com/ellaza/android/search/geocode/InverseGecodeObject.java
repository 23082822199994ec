/*
 * Holds one reverse-geocoding result as plain fields. These cover the region (province, city,
 * area), the nearest road with its level, direction and distance, and a POI with its name,
 * address, city, area, direction and distance. Integer longitude and latitude complete the record.
 * Every accessor is a plain get or set with no validation, so null strings and any int values are
 * stored as given.
 */
package com.ellaza.android.search.geocode;

public class InverseGecodeObject {

	private String province;

	private String city;

	private String area;

	private String roadName;

	/**
	 * Road level is kept as a String, not a number, so callers compare it as text.
	 */
	private String roadLevel;

	private String roadDirection;

	/**
	 * The explicit 0 matches Java's default, so getRoadDistance returns 0 until setRoadDistance is
	 * called.
	 */
	private int roadDistance = 0;

	private String type;

	private String poiName;

	private String poiAddress;

	private String poiCity;

	private String poiArea;

	private String poiDirection;

	/**
	 * Like roadDistance, this starts at 0 and stays 0 unless setDistance is called.
	 */
	private int distance = 0;

	/**
	 * Coordinates are ints, like the lat and lon parameters of
	 * InverseGeocodeSearcher.getInverseGeocding, so no fractional part is kept.
	 */
	private int lon;

	private int lat;

	public String getArea() {
		return area;
	}

	public String getCity() {
		return city;
	}

	public int getDistance() {
		return distance;
	}

	/**
	 * Returns the stored int as is, with no conversion to or from any other form.
	 */
	public int getLat() {
		return lat;
	}

	public int getLon() {
		return lon;
	}

	public String getPoiAddress() {
		return poiAddress;
	}

	public String getPoiArea() {
		return poiArea;
	}

	public String getPoiCity() {
		return poiCity;
	}

	public String getPoiDirection() {
		return poiDirection;
	}

	public String getPoiName() {
		return poiName;
	}

	public String getProvince() {
		return province;
	}

	public String getRoadDirection() {
		return roadDirection;
	}

	public int getRoadDistance() {
		return roadDistance;
	}

	public String getRoadLevel() {
		return roadLevel;
	}

	public String getRoadName() {
		return roadName;
	}

	public String getType() {
		return type;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setLat(int lat) {
		this.lat = lat;
	}

	public void setLon(int lon) {
		this.lon = lon;
	}

	public void setPoiAddress(String poiAddress) {
		this.poiAddress = poiAddress;
	}

	public void setPoiArea(String poiArea) {
		this.poiArea = poiArea;
	}

	public void setPoiCity(String poiCity) {
		this.poiCity = poiCity;
	}

	public void setPoiDirection(String poiDirection) {
		this.poiDirection = poiDirection;
	}

	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setRoadDirection(String roadDirection) {
		this.roadDirection = roadDirection;
	}

	public void setRoadDistance(int roadDistance) {
		this.roadDistance = roadDistance;
	}

	public void setRoadLevel(String roadLevel) {
		this.roadLevel = roadLevel;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public void setType(String type) {
		this.type = type;
	}
}
