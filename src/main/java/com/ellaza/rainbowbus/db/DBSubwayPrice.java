/*
 * Maps one subway price row: a line name, a city, start and stop station names and a distance
 * string, with a database-assigned id and a creation timestamp.
 */
package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class DBSubwayPrice implements Serializable {

	private static final long serialVersionUID = 5601264116542524942L;
	/**
	 * generatedId makes the database assign id on insert, and ORMLite then writes it back into the
	 * object.
	 */
	@DatabaseField(generatedId = true) private int id;
	/**
	 * Defaults to the time the object was built, in milliseconds, so a row keeps that value unless
	 * setLongtime replaces it.
	 */
	@DatabaseField private long longtime = System.currentTimeMillis();
	@DatabaseField private String lineName;
	/**
	 * Rows saved without calling setCityName store this fixed city name.
	 */
	@DatabaseField private String cityName = "北京市";
	@DatabaseField private String startStation;
	@DatabaseField private String stopStation;
	@DatabaseField private String distance;

	/**
	 * Static accessor for the serialVersionUID constant; it reads no row data.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCityName() {
		return cityName;
	}

	public String getDistance() {
		return distance;
	}

	public int getId() {
		return id;
	}

	public String getLineName() {
		return lineName;
	}

	public long getLongtime() {
		return longtime;
	}

	public String getStartStation() {
		return startStation;
	}

	public String getStopStation() {
		return stopStation;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public void setLongtime(long longtime) {
		this.longtime = longtime;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public void setStopStation(String stopStation) {
		this.stopStation = stopStation;
	}

}
