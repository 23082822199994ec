package com.ellaza.rainbowbus.jsonobject;

/**
 * Every field, including count and distance, is a String. Nothing here parses or checks them.
 */
public class NearDetailBean$Station{
		public String count;
		public String distance;
		public String id;
		public String name;
		public String routeNames;
		public String stationLonlat;
		public String type;
		final NearDetailBean nearDetailBean;
		public NearDetailBean$Station(NearDetailBean nearDetailBean){
			this.nearDetailBean = nearDetailBean;
		}
		
	}
