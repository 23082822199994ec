/*
 * Plain holder for one subway entrance: the entrance name, the station name, the lines passing it
 * and a pois value. All of them are kept as strings with no parsing or validation, so line and
 * point data stay in whatever text form they arrived in.
 */
package com.ellaza.rainbowbus.jsonobject;

public class OutSubwayEntrance {

	private String entranceName;// 出入口名字
	private String lines;// 经过线路
	private String pois;

	private String stationName;// 地铁站名称

	public String getEntranceName() {
		return entranceName;
	}

	public String getLines() {
		return lines;
	}

	public String getPois() {
		return pois;
	}

	public String getStationName() {
		return stationName;
	}

	public void setEntranceName(String entranceName) {
		this.entranceName = entranceName;
	}

	public void setLines(String lines) {
		this.lines = lines;
	}

	public void setPois(String pois) {
		this.pois = pois;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}


}
