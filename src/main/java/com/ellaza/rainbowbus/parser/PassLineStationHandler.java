/*
 * Turns a UTF-8 JSON response that lists stations into OUTStation objects, each carrying the
 * PassLine entries for the lines that stop there. parse reads the top-level city, walks
 * stations.station, and hands each station object's text to parsePassLines, which reads that
 * object's item array. Both methods stop at the first failure and return whatever they built
 * before it, so a bad entry shortens the list rather than emptying it.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.net.RequestParam;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassLineStationHandler extends CityNameHandler {
	
	/**
	 * Static and usable on its own: builds one PassLine per element of content's item array and
	 * tags each with cityName. Every listed key must be present, because getString throws for a
	 * missing key and that ends the loop.
	 */
	public static ArrayList parsePassLines(String content,String cityName){
		ArrayList passLines = new ArrayList<PassLine>();
		try {
			try {
				JSONObject object = new JSONObject(content);
				JSONArray itemArray = object.getJSONArray("item");
				for (int i = 0; i < itemArray.length(); i++) {
					PassLine passline = new PassLine();
					JSONObject itemobject = itemArray.getJSONObject(i);
					String line_name = itemobject.getString("line_name");
					String line_start_station = itemobject.getString("line_start_station");
					String line_end_station = itemobject.getString("line_end_station");
					String line_latlon = itemobject.getString("line_latlon");
					Coordinate coordinate = new Coordinate();
					// line_latlon holds longitude first, then latitude. For "116.4,39.9" the split
					// gives lng 116.4 and lat 39.9; any other shape leaves the Coordinate at its
					// defaults.
					if(line_latlon != null && line_latlon.split(",").length==2){
						coordinate.setLng(Double.valueOf(line_latlon.split(",")[0]));
						coordinate.setLat(Double.valueOf(line_latlon.split(",")[1]));
					}
					String opposite_name = itemobject.getString("opposite_name");
					String common_name = itemobject.getString("common_name");
					String pinyin_name = itemobject.getString("pinyin_name");
					String address = itemobject.getString("address");
					String linetype = itemobject.getString("linetype");
					passline.setLineName(line_name);
					passline.setLine_start_station(line_start_station);
					passline.setLine_end_station(line_end_station);
					passline.setLine_latlon(coordinate);
					passline.setOpposite_name(opposite_name);
					passline.setCommon_name(common_name);
					passline.setPinyin_name(pinyin_name);
					passline.setAddress(address);
					passline.setLinetype(linetype);
					passline.setCityName(cityName);
					passLines.add(passline);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {

		}
		return passLines;
	}


	@Override
	public Object parse(ByteArrayOutputStream outputStream,List reqParams, String jsonParams) {
		ArrayList passLineStations = new ArrayList<OUTStation>();

		try {
			try {
				String content = new String(outputStream.toByteArray(), "utf-8");
				JSONObject object = new JSONObject(content);
				// Unlike the sibling handlers, this class does not call super.parse, so city comes
				// from the top-level city key here.
				city = object.getString("city");
				JSONObject stations = object.getJSONObject("stations");
				JSONArray itemArray = stations.getJSONArray("station");
				
				for (int i = 0; i < itemArray.length(); i++) {
					OUTStation station = new OUTStation();
					JSONObject itemobject = itemArray.getJSONObject(i);
					String stationname = itemobject.getString("name");
					// The station object is turned back into text so parsePassLines can read its
					// item array. A failure there is caught inside that method and gives a shorter
					// or empty list without stopping this loop.
					ArrayList mPassLines = parsePassLines(itemArray.getJSONObject(i).toString(),city);
					station.setStationName(stationname);
					station.setPassLines(mPassLines);
					station.setSource(itemArray.getString(i).toString());
					station.setCityName(city);
					passLineStations.add(station);
				}
				outputStream.close();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {

		}
		return passLineStations;
	}
}
