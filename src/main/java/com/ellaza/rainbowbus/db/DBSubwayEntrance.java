/*
 * Plain value pair of a station name and its source text; it has no ORMLite annotations, so it
 * maps to no table.
 */
package com.ellaza.rainbowbus.db;

import com.ellaza.rainbowbus.jsonobject.BaseSerializable;

public class DBSubwayEntrance extends BaseSerializable{

	private static final long serialVersionUID = 1L;
	private String source;
	private String stationName;
	public String getSource() {
		return source;
	}
	public String getStationName() {
		return stationName;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	
}
