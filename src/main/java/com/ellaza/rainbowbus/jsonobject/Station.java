/*
 * Holds one stop of a route as parsed data. It has a position as a Coordinate and also a
 * stationlatlon string, the stop's name and route, its index along the route, the travel direction
 * between stops, a stop time and a unit cost.
 */
package com.ellaza.rainbowbus.jsonobject;

/**
 * 总站点集合 解析Station 
 *
 */
public class Station extends BaseSerializable {

	private static final long serialVersionUID = 1L;
	private Coordinate coordinate;
	private String directionality;// 两个站点之间的乘车方向
	/**
	 * Primitive, so an index that was never set reads as 0 and cannot be told apart from a real
	 * index of 0.
	 */
	private int index;// 站点于线路中的索引
	private String name;// 站点名称
	private String route;// 线路名称
	private String stationlatlon;// 站点轨迹
	/**
	 * Also primitive, so it reads 0 when unset.
	 */
	private int unitcost;
	private String stationTime;// 停靠时间
/**
 * 经纬度对象
 * @return
 */
	public Coordinate getCoordinate() {
		return coordinate;
	}
/**
 * 站点间的乘车方向
 * @return
 */
	public String getDirectionality() {
		return directionality;
	}
/**
 * 站点于线路中的索引
 * @return
 */
	public int getIndex() {
		return index;
	}
/**
 * 站点名称
 * @return
 */
	public String getName() {
		return name;
	}
/**
 * 线路名称
 * @return
 */
	public String getRoute() {
		return route;
	}
/**
 * 站点轨迹
 * @return
 */
	public String getStationlatlon() {
		return stationlatlon;
	}

	public int getUnitcost() {
		return unitcost;
	}

	public void setCoordinate(Coordinate coordinate) {
		this.coordinate = coordinate;
	}

	public void setDirectionality(String directionality) {
		this.directionality = directionality;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public void setStationlatlon(String stationlatlon) {
		this.stationlatlon = stationlatlon;
	}

	public void setUnitcost(int unitcost) {
		this.unitcost = unitcost;
	}

	public String getStationTime() {
		return stationTime;
	}

	public void setStationTime(String stationTime) {
		this.stationTime = stationTime;
	}
}
