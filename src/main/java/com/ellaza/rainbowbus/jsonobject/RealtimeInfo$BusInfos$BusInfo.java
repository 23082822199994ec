package com.ellaza.rainbowbus.jsonobject;

/**
 * Counts and times come as Strings, so callers parse them, and locations stays null until set.
 */
public class RealtimeInfo$BusInfos$BusInfo {
		
		/***距离前方还有多少站**/
		public String distance;
		/***剩余站点多少站**/
		public String stations;
		/***前方车辆距离公车站还有多少分钟**/
		public String minustes;
		/***该方向最后一辆车的具体信息，如：走到公车站要5分钟，距离2公里**/
		public String routeInfo;
		
		public RealtimeInfo$BusInfos$BusInfo$Locations locations;
		/***是否结束**/
		public boolean busAllOver;
		/***显示到哪里去**/
		public String direction;
		// Container this bus info belongs to
		final RealtimeInfo$BusInfos busInfos;
		
		public RealtimeInfo$BusInfos$BusInfo(RealtimeInfo$BusInfos busInfos) {
			this.busInfos = busInfos;
		}
		
		public String getDirection() {
			return direction;
		}
		public String getDistance() {
			return distance;
		}
		public RealtimeInfo$BusInfos$BusInfo$Locations getLocations() {
			return locations;
		}
		public String getMinustes() {
			return minustes;
		}
		public String getRouteInfo() {
			return routeInfo;
		}
		public String getStations() {
			return stations;
		}
		public boolean isBusAllOver() {
			return busAllOver;
		}
		public void setBusAllOver(boolean busAllOver) {
			this.busAllOver = busAllOver;
		}
		
		public void setDirection(String direction) {
			this.direction = direction;
		}
		public void setDistance(String distance) {
			this.distance = distance;
		}
		public void setLocations(RealtimeInfo$BusInfos$BusInfo$Locations locations) {
			this.locations = locations;
		}
		public void setMinustes(String minustes) {
			this.minustes = minustes;
		}
		public void setRouteInfo(String routeInfo) {
			this.routeInfo = routeInfo;
		}
		public void setStations(String stations) {
			this.stations = stations;
		}
		
		
	}
