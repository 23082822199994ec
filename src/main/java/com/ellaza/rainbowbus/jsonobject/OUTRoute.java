/*
 * Groups what is needed to show one route on a map: its name and data source, the map centre and
 * zoom level, and MapInfo, Route and SubwayTransferStations objects built elsewhere. It is a plain
 * holder with no ORMLite mapping, and each accessor only reads or writes its field.
 */
package com.ellaza.rainbowbus.jsonobject;

import android.graphics.Point;

public class OUTRoute extends BaseSerializable{
	private static final long serialVersionUID = 1L;

	private String dbSource;	//线路数据来源

	private String lineName;	//线路名称

	/**
	 * Reached through getMapCenter and setMapCenter rather than accessors named after the field;
	 * android.graphics.Point holds an int x and y.
	 */
	private Point gpCenter;		//地图中心点

	private MapInfo mapinfo;

	private Route route;

	private SubwayTransferStations subwayTransferStations;

	private int zoomLevel; //查看线路时 放大层级。

	public String getDbSource() {
		return dbSource;
	}

	public String getLineName() {
		return lineName;
	}

	public Point getMapCenter() {
		return gpCenter;
	}

	public MapInfo getMapinfo() {
		return mapinfo;
	}

	public Route getRoute() {
		return route;
	}

	public SubwayTransferStations getSubwayTransferStations() {
		return subwayTransferStations;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public void setDbSource(String dbSource) {
		this.dbSource = dbSource;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public void setMapCenter(Point gpCenter) {
		this.gpCenter = gpCenter;
	}

	public void setMapinfo(MapInfo mapinfo) {
		this.mapinfo = mapinfo;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public void setSubwayTransferStations(SubwayTransferStations subwayTransferStations) {
		this.subwayTransferStations = subwayTransferStations;
	}

	public void setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

}
