/*
 * Models real-time bus positions as a four-level tree. RealtimeInfo holds BusInfos, which holds an
 * array of BusInfo entries; each BusInfo has a Locations object holding an array of Location
 * stops. Every child keeps a final transient reference to its parent, set only through its
 * constructor, so Gson skips these links and never loops back up the tree. toString turns the
 * whole tree into JSON with Gson.
 */
package com.ellaza.rainbowbus.jsonobject;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RealtimeInfo {
	public RealtimeInfo.BusInfos busInfos;
	
	public RealtimeInfo.BusInfos getBusInfos() {
		return busInfos;
	}
	
	public void setBusInfos(RealtimeInfo.BusInfos busInfos) {
		this.busInfos = busInfos;
	}
	
	@Override
	public String toString() {
		// Builds a new Gson on each call; transient parent links are left out, so the output holds
		// only downward data.
		return new Gson().toJson(this);
	}
	

	public static class BusInfos {
	
		public RealtimeInfo.BusInfos.BusInfo[] busInfo;
		// Realtime info these bus infos belong to
		final transient RealtimeInfo realtimeInfo;

		/**
		 * This is the only constructor, and an object Gson creates while parsing JSON does not go
		 * through it, so there realtimeInfo is left null.
		 */
		public BusInfos(RealtimeInfo realtimeInfo) {
			this.realtimeInfo = realtimeInfo;
		}

		/**
		 * Returns a fresh ArrayList copied from the array, so adding or removing items does not
		 * touch busInfo, though the elements themselves are shared. If busInfo is null,
		 * Arrays.asList receives a null array and the call throws NullPointerException.
		 */
		public List getBusInfo() {
			return new ArrayList(Arrays.asList(busInfo));
		}

		public void setBusInfo(RealtimeInfo.BusInfos.BusInfo[] busInfo) {
			this.busInfo = busInfo;
		}

		public static class BusInfo {
		
				/***距离前方还有多少站**/
				public String distance;
				/***剩余站点多少站**/
				public String stations;
				/***前方车辆距离公车站还有多少分钟**/
				public String minustes;
				/***该方向最后一辆车的具体信息，如：走到公车站要5分钟，距离2公里**/
				public String routeInfo;
		
				public RealtimeInfo.BusInfos.BusInfo.Locations locations;
				/***是否结束**/
				public boolean busAllOver;
				/***显示到哪里去**/
				public String direction;
				// Container this bus info belongs to
				final transient RealtimeInfo.BusInfos busInfos;
		
				/**
				 * The parent link is set only here; as with BusInfos, a BusInfo that Gson parses
				 * keeps it null.
				 */
				public BusInfo(RealtimeInfo.BusInfos busInfos) {
					this.busInfos = busInfos;
				}
		
				public String getDirection() {
					return direction;
				}
				public String getDistance() {
					return distance;
				}
				public RealtimeInfo.BusInfos.BusInfo.Locations getLocations() {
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
				public void setLocations(RealtimeInfo.BusInfos.BusInfo.Locations locations) {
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
		
		
	

			/**
			 * Holds the stop list of one BusInfo; getLocation copies the array the same way
			 * getBusInfo does and throws the same way on a null array.
			 */
			public static class Locations {
		
					public RealtimeInfo.BusInfos.BusInfo.Locations.Location[] location;
					// Bus info these locations belong to
					final transient RealtimeInfo.BusInfos.BusInfo busInfo;

					public Locations(RealtimeInfo.BusInfos.BusInfo busInfo) {
						this.busInfo = busInfo;
					}

					public List getLocation() {
						return new ArrayList(Arrays.asList(location));
					}
		
					public void setLocation(RealtimeInfo.BusInfos.BusInfo.Locations.Location[] location) {
						this.location = location;
					}
	

				/**
				 * One stop with flags for its role; both booleans are false unless set.
				 */
				public static class Location {
			
							/***站点id**/
							public int id;
							/***站点名称**/
							public String name;
							/***该站点是否是始发站**/
							public boolean middleFlag;
							/***该站点是否是车辆当前位置**/
							public boolean currentFlag;
							// Locations object this entry belongs to
							final transient RealtimeInfo.BusInfos.BusInfo.Locations locations;
			
							public Location(RealtimeInfo.BusInfos.BusInfo.Locations locations) {
								this.locations = locations;
							}
			
							public int getId() {
								return id;
							}
							public String getName() {
								return name;
							}
							public boolean isCurrentFlag() {
								return currentFlag;
							}
							public boolean isMiddleFlag() {
								return middleFlag;
							}
							public void setCurrentFlag(boolean currentFlag) {
								this.currentFlag = currentFlag;
							}
							public void setId(int id) {
								this.id = id;
							}
							public void setMiddleFlag(boolean middleFlag) {
								this.middleFlag = middleFlag;
							}
							public void setName(String name) {
								this.name = name;
							}
			
			
						}
			}
		}
	}
}
