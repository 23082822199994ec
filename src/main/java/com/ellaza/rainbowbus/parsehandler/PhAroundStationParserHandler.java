/*
 * Turns a UTF-8 JSON response of nearby stations into a list of OUTStation objects, each holding a
 * name, a coordinate, a distance, the lines that pass through it and its own raw JSON. handle
 * reads the top-level "city", walks the "station" array, and hands each entry's JSON text to
 * getPassLines to split its "routeNames". The finished list is then sorted with a
 * StationDistanceComparator built from this handler. If any step throws, parsing stops and the
 * stations added so far are returned unsorted.
 */
package com.ellaza.rainbowbus.parsehandler;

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

public class PhAroundStationParserHandler extends BasePhParsherHandler{
	
	/**
	 * Builds one PassLine per comma-separated name in "routeNames", each tagged with the given
	 * city; for example "1,15" gives two PassLines, "1" and "15". An empty "routeNames" yields one
	 * PassLine with an empty name. Bad JSON or a missing key yields an empty list.
	 */
	public static List getPassLines(String val, String city){
		List list = new ArrayList();
		try {
			JSONObject object = new JSONObject(val);
			String lineName = object.getString("routeNames");
			String[] result = lineName.split(",");
			for (String line : result) {
				PassLine passLine = new PassLine();
				passLine.setLineName(line);
				passLine.setCityName(city);
				list.add(passLine);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return list;
	}
	@Override
	public Object handle(ByteArrayOutputStream bos, List ps, String url) {
		ArrayList<OUTStation> stationList = new ArrayList<OUTStation>();
		try {
			String result = null;
			result = new String(bos.toByteArray(), "utf-8");
			JSONObject object = new JSONObject(result);
			 // The city is stored on this handler before the loop, so every station and all of its
			 // pass lines carry the response's top-level "city".
			 cityName = object.getString("city");
			JSONObject jsonObject = object.getJSONObject("stations");
			JSONArray jsonArray = jsonObject.getJSONArray("station");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject stationJson = jsonArray.getJSONObject(i);
				String stationName = stationJson.getString("name");
				String lon = stationJson.getString("stationLonlat");
				
				// "stationLonlat" is read as "lng,lat"; for example "116.39,39.90" gives lng
				// 116.39 and lat 39.90. Any other number of parts leaves the coordinate with only
				// its name set.
				String[] result2 = lon.split(",");
				String dis = stationJson.getString("distance");
				OUTStation station = new OUTStation();
				List passLines = getPassLines(stationJson.toString(),cityName);
				Coordinate stationCoordinate = new Coordinate();
				stationCoordinate.setName(stationName);
				if(result2.length == 2){
					double lng =Double.valueOf(result2[0]);
					double lat =Double.valueOf(result2[1]);
					stationCoordinate.setLat(lat);
					stationCoordinate.setLng(lng);
				}
				// An empty distance leaves the station's distance unset, while a non-numeric one
				// throws and ends parsing.
				if (dis != null && dis.length() > 0) {
					station.setDistance(Double.valueOf(dis));
				}
				station.setSource(jsonArray.getJSONObject(i).toString());
				station.setStationCoordinate(stationCoordinate);
				station.setStationName(stationName);
				station.setPassLines(passLines);
				station.setCityName(cityName);
				stationList.add(station);
			}
			 // Sorting runs only once every entry has parsed, because an exception in the loop
			 // skips straight to the catch.
			 Collections.sort(stationList, new StationDistanceComparator(this));
			bos.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return stationList;
	}

}
