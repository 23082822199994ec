package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of getSubwayTransferStations.json (Gson): the stations of a city where a subway line
 * can be reached, {"stations":{"station":[{"stationName":...}]}}.
 */
public class SubwayTransferStations {

	public Stations stations = new Stations();

	public static class Stations {

		public List<StationsInfo> station = new ArrayList<StationsInfo>();

		public List<StationsInfo> getStation() {
			return station;
		}

		public static class StationsInfo {
			public String stationName;
		}
	}
}
