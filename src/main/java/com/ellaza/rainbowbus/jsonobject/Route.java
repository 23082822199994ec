/*
 * Holds one bus route parsed from a route lookup. It keeps the route's common, route and pinyin
 * names, the opposite direction's name and end stations, a total distance string, and raw lists of
 * lines and stations. The detailed information object is typed as OUTLine's nested Information
 * class. routeName is not unique, so it cannot serve as a key on its own.
 */
package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;

/**
 * 验证路线 解析Route
 * 
 */
public class Route extends BaseSerializable {
	private static final long serialVersionUID = 1L;
	private String commonName;// 通用名称
	private OUTLine.Information information;// 线路详细信息
	private String routeName;// 线路的名称。名称不唯一

	/**
	 * Raw ArrayLists with no declared element type, so callers must cast each element to whatever
	 * the parser put in.
	 */
	private ArrayList lines;
	private ArrayList stations;
	/**
	 * Kept as received text; convert it to a number before doing any arithmetic.
	 */
	private String totaldistance;// 总距离
	private String oppositeName;// 反方向线路名称
	private String oppositeEndStation;
	private String oppositeStartStation;
	private String pinyinName;// 名字拼音

	public String getCommonName() {
		return commonName;
	}

	public OUTLine.Information getInformation() {
		return information;
	}

	public ArrayList getLines() {
		return lines;
	}

	public String getOppositeEndStation() {
		return oppositeEndStation;
	}

	public String getOppositeName() {
		return oppositeName;
	}

	public String getOppositeStartStation() {
		return oppositeStartStation;
	}

	public String getPinyinName() {
		return pinyinName;
	}

	public String getRouteName() {
		return routeName;
	}

	public ArrayList getStations() {
		return stations;
	}

	public String getTotaldistance() {
		return totaldistance;
	}

	public void setCommonName(String commonName) {
		this.commonName = commonName;
	}

	public void setInformation(OUTLine.Information information) {
		this.information = information;
	}

	public void setLines(ArrayList lines) {
		this.lines = lines;
	}

	public void setOppositeEndStation(String oppositeEndStation) {
		this.oppositeEndStation = oppositeEndStation;
	}

	public void setOppositeName(String oppositeName) {
		this.oppositeName = oppositeName;
	}

	public void setOppositeStartStation(String oppositeStartStation) {
		this.oppositeStartStation = oppositeStartStation;
	}

	public void setPinyinName(String pinyinName) {
		this.pinyinName = pinyinName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public void setStations(ArrayList stations) {
		this.stations = stations;
	}

	public void setTotaldistance(String totaldistance) {
		this.totaldistance = totaldistance;
	}

}
