/*
 * Holds one bus station: its name, coordinate, the lines passing it, source, distance, and the map
 * centre and zoom used to show it. Although the class is annotated as an ORMLite table, only
 * stationName is a column. Every other field exists only in memory and is null or zero on a
 * station loaded from the table.
 */
package com.ellaza.rainbowbus.jsonobject;

import android.graphics.Point;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable
public class OUTStation extends BaseSerializable {
	private static final long serialVersionUID = 1L;

	private double distance;

	private Point gpCenter;

	/**
	 * Raw List, so the element type is unchecked and items come back as Object, to be cast by the
	 * reader.
	 */
	private List passLines;

	private String source;

	private Coordinate stationCoordinate;

	@DatabaseField
	private String stationName;

	private int zoomLevel;

	public OUTStation() {
		this.distance = 0;
	}

	public double getDistance() {
		return distance;
	}

	public Point getMapCenter() {
		return gpCenter;
	}

	public List getPassLines() {
		return passLines;
	}

	public String getSource() {
		return source;
	}

	public Coordinate getStationCoordinate() {
		return stationCoordinate;
	}

	public String getStationName() {
		return stationName;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setMapCenter(Point mapCenter) {
		gpCenter = mapCenter;
	}

	public void setPassLines(List passLines) {
		this.passLines = passLines;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setStationCoordinate(Coordinate stationCoordinate) {
		this.stationCoordinate = stationCoordinate;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public void setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

}
