/*
 * Plain holder for one bus or subway line's search data: center coordinates, city, stop detail,
 * direction link, path coordinates, length, stop count and group size. Every field is set and read
 * through a matching accessor, with no checks or conversion.
 */
package com.ellaza.android.search.bus;

/**
 * 公交线路信息 </br>
 * 获取某条公交线路的详细信息，包含线路的走向，线路经过的站点的名字、距离和经纬度等。 </br>
 * 可调用的相关方法有： getLineLength()获取线路总长度, getStationCount()获取公交的站点个数,
 * getDetail()获取线路的详细信息 线路的概要信息调用BusSearcherImpl的 searchLineByKeyword()
 * 
 * @see {@link BusSearcherImpl#searchLineByKeyword(String, String)}
 * 
 */
public class BusLineObject {

	/**
	 * Center coordinates start at -1 rather than 0 until setCenterLat or setCenterLon is called.
	 */
	private int centerLat = -1;
	private int centerLon = -1;
	private String city;
	/**
	 * 线路经过的站点的详细信息：站点名字、距离和经纬度等
	 */
	private String detail;
	/**
	 * 表示几公里,即前端显示 2公里。如：公交查找的线路列表
	 */
	private int level = 0;
	/**
	 * 指公交的方向
	 */
	private String link;
	/**
	 * lineLength and stationCount default to 0, while totalCount defaults to 1, so a line not
	 * grouped with others counts as a group of one.
	 */
	private String lineLatlon;
	private int lineLength = 0;
	private int stationCount = 0;
	/**
	 * 枢纽名
	 */
	private String turnDetail;
	/**
	 * 这组线路的总条数，总共有多少条同类型的线路。如：公交查找的'4路'有4条
	 */
	private int totalCount = 1;
	/**
	 * 1-公交 2-地铁
	 */
	private String type;

	public int getCenterLat() {
		return centerLat;
	}

	public int getCenterLon() {
		return centerLon;
	}

	public String getCity() {
		return city;
	}

	public String getDetail() {
		return detail;
	}

	public int getLevel() {
		return level;
	}

	public String getLineLatlon() {
		return lineLatlon;
	}

	public int getLineLength() {
		return lineLength;
	}

	public String getLink() {
		return link;
	}

	public int getStationCount() {
		return stationCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public String getTurnDetail() {
		return turnDetail;
	}

	public String getType() {
		return type;
	}

	/**
	 * Setters store values exactly as given; no range, sign or null checks are made.
	 */
	public void setCenterLat(int centerLat) {
		this.centerLat = centerLat;
	}

	public void setCenterLon(int centerLon) {
		this.centerLon = centerLon;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLineLatlon(String lineLatlon) {
		this.lineLatlon = lineLatlon;
	}

	public void setLineLength(int lineLength) {
		this.lineLength = lineLength;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setStationCount(int stationCount) {
		this.stationCount = stationCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setTurnDetail(String turnDetail) {
		this.turnDetail = turnDetail;
	}

	public void setType(String type) {
		this.type = type;
	}
}
