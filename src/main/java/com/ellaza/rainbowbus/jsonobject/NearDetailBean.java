/*
 * Mirrors a nearby-stations JSON result with public fields: a city, a lon/lat string, map info
 * with center and scale, and a Stations group holding a count and an array of Station entries.
 * Each nested class keeps the outer bean in a final field. Counts are strings and are not tied to
 * the array length.
 */
package com.ellaza.rainbowbus.jsonobject;

/**
 * json数据附近的内容
 */
public class NearDetailBean {
	public String city;
	public String lonlat;
	public NearDetailBean.Mapinfo mapinfo;
	public NearDetailBean.Stations stations;

	public static class Mapinfo{
			public String center;
			public String scale;
			final NearDetailBean nearDetailBean;
			public Mapinfo(NearDetailBean nearDetailBean){
				this.nearDetailBean = nearDetailBean;
			}
		}

	public static class Station{
			public String count;
			public String distance;
			public String id;
			public String name;
			public String routeNames;
			public String stationLonlat;
			public String type;
			final NearDetailBean nearDetailBean;
			public Station(NearDetailBean nearDetailBean){
				this.nearDetailBean = nearDetailBean;
			}
		
		}

	public static class Stations{
			public String count;
			public NearDetailBean.Station[] station;
			final NearDetailBean nearDetailBean;
			public Stations(NearDetailBean nearDetailBean){
				this.nearDetailBean = nearDetailBean;
			}
		}
}
