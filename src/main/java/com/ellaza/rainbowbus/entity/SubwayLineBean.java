/*
 * Describes one subway line by name, start and end stations, and first and last train times. All
 * are strings, with setters but no getters.
 */
package com.ellaza.rainbowbus.entity;

public class SubwayLineBean {

	/**
	 * The fields are public, so the setters are optional. Times stay as text like the sample
	 * below, and no time parsing happens here.
	 */
	public String lineName;
	/**
	 * subway_start_location : 天通苑北
	 * subway_end_location : 天安门西
	 * subway_start_time : 5:32
	 * subway_end_time : 23:08
	 */

	public String subway_start_location;
	public String subway_end_location;
	public String subway_start_time;
	public String subway_end_time;

	
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public void setSubway_end_location(String subway_end_location) {
		this.subway_end_location = subway_end_location;
	}

	public void setSubway_end_time(String subway_end_time) {
		this.subway_end_time = subway_end_time;
	}

	public void setSubway_start_location(String subway_start_location) {
		this.subway_start_location = subway_start_location;
	}

	public void setSubway_start_time(String subway_start_time) {
		this.subway_start_time = subway_start_time;
	}

}
