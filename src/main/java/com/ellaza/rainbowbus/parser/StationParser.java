/*
 * Parses a nearby-station JSON reply into OUTStation objects sorted by ascending distance. Each
 * station gets its name, a Coordinate from "stationLonlat", its distance, its raw item JSON as
 * source, and PassLine entries from parseRouteLines. The reply's "city" is written to the
 * inherited city field, so it stays on this parser instance after the call.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationParser extends CityNameHandler {

	@Override
	public Object parse(ByteArrayOutputStream baos, List param,
			String tag) {
		ArrayList<OUTStation> list = new ArrayList<OUTStation>();

		try {
			String string = new String(baos.toByteArray(), "utf-8");
			JSONObject jsonObjectAll = new JSONObject(string);
			city = jsonObjectAll.getString("city");
			JSONObject stationsObject = jsonObjectAll
					.getJSONObject("stations");
			JSONArray station = stationsObject.getJSONArray("station");

			for (int i = 0; i < station.length(); i++) {
				JSONObject obj = station.getJSONObject(i);
				String stationName = obj.getString("name");
				String lon = obj.getString("stationLonlat");
				String distanceStr = obj.getString("distance");
				OUTStation outstation = new OUTStation();
				List<PassLine> passRouteLines = parseRouteLines(obj.toString(), city);
				String[] lonlats = lon.split(",");
				Coordinate stationCoordinate = new Coordinate();
				stationCoordinate.setName(stationName);
				// The first "stationLonlat" value, held in lat, is passed to setLng and the second
				// to setLat; any value that does not split into exactly two parts leaves both
				// unset.
				if (lonlats.length == 2) {
					double lat = Double.valueOf(lonlats[0]);
					double lng = Double.valueOf(lonlats[1]);
					stationCoordinate.setLat(lng);
					stationCoordinate.setLng(lat);
				}
				// An empty distance string skips setDistance entirely.
				if (distanceStr != null && distanceStr.length() > 0) {
					outstation.setDistance(Double.valueOf(distanceStr));
				}
				outstation.setSource(station.getJSONObject(i).toString());
				outstation.setStationCoordinate(stationCoordinate);
				outstation.setStationName(stationName);
				outstation.setPassLines(passRouteLines);
				outstation.setCityName(city);
				list.add(outstation);
			}
			// Sorting happens only after all items parse; a bad item, such as a non-numeric
			// distance, sends control to the Throwable catch and returns the earlier stations
			// unsorted.
			Collections.sort(list, new DistanceComparator(this));
			baos.close();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (Throwable e) {
			// 其他异常时返回已解析的部分结果
		}

		return list;

	}

	/**
	 * Splits "routeNames" on commas into one PassLine per name, so "1,5" gives two lines; an empty
	 * string still gives one PassLine with an empty name, and a missing key returns an empty list.
	 */
	public static List<PassLine> parseRouteLines(String jsonString,String cityName) {
		List<PassLine> passLinesList = new ArrayList<PassLine>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			String routeNamesString = jsonObject.getString("routeNames");
			String[] routeNames = routeNamesString.split(",");
			for (String lineName : routeNames) {
				PassLine passLine = new PassLine();
				passLine.setLineName(lineName);
				passLine.setCityName(cityName);
				passLinesList.add(passLine);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// 其他异常时返回已解析的部分结果
		}
		return passLinesList;
	}

}
