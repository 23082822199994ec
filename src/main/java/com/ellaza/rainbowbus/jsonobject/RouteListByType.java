package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of getRouteListByType.json (Gson): the lines of one type in a city,
 * {"city":...,"type":...,"busdata":{"route":[{"name":...,"common_name":...}]}}.
 */
public class RouteListByType {

	public String city;
	public String type;
	public BusData busdata = new BusData();

	public class BusData {
		public List<RouteByType> route = new ArrayList<RouteByType>();
	}

	public class RouteByType {
		public String name;
		public String common_name;
	}
}
