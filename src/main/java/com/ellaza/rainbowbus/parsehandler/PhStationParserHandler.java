/*
 * Parses a station search reply into OUTStation items, one per element of stations.station, each
 * carrying its name, source text, city and the lines passing through it. handle re-serializes each
 * station element and hands it to getPassLines. getPassLines reads the element's item array into
 * PassLine objects. When that JSON cannot be read, it falls back to
 * PhAroundStationParserHandler.getPassLines on the same text.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhStationParserHandler extends BasePhParsherHandler {

	public static ArrayList getPassLines(String json, String city) {
		ArrayList<PassLine> passLines = new ArrayList<PassLine>();
		try {
			// Only JSONException triggers the fallback, and its result replaces any lines
			// collected before the error; any other failure is swallowed and returns what was
			// collected so far.
			try {
				JSONObject data = new JSONObject(json);
				JSONArray items = data.getJSONArray("item");

				for (int j = 0; j < items.length(); j++) {
					PassLine passLine = new PassLine();
					JSONObject line = items.getJSONObject(j);
					String lineName = line.getString("line_name");
					String line_start_station = line.getString("line_start_station");
					String line_end_station = line.getString("line_end_station");
					String lines_latlon_str = line.getString("line_latlon");
					Coordinate lineCoordinate = new Coordinate();
					// line_latlon is "lng,lat"; anything other than two comma-separated parts
					// leaves the Coordinate unset.
					if (lines_latlon_str != null && lines_latlon_str.split(",").length == 2) {
						lineCoordinate.setLng(Double.valueOf(lines_latlon_str.split(",")[0]));
						lineCoordinate.setLat(Double.valueOf(lines_latlon_str.split(",")[1]));
					}

					String oppositeName = line.getString("opposite_name");
					String commonName = line.getString("common_name");
					String pinyinName = line.getString("pinyin_name");
					String address = line.getString("address");
					String linetype = line.getString("linetype");

					passLine.setLineName(lineName);
					passLine.setLine_start_station(line_start_station);
					passLine.setLine_end_station(line_end_station);
					passLine.setLine_latlon(lineCoordinate);
					passLine.setOpposite_name(oppositeName);
					passLine.setCommon_name(commonName);
					passLine.setPinyin_name(pinyinName);
					passLine.setAddress(address);
					passLine.setLinetype(linetype);
					passLine.setCityName(city);

					passLines.add(passLine);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				passLines = (ArrayList<PassLine>) PhAroundStationParserHandler.getPassLines(json, city);
			}
		} catch (Throwable e) {
		}

		return passLines;

	}

	@Override
	public Object handle(ByteArrayOutputStream stream, List paramsValueList, String strParam) {
		ArrayList<OUTStation> outStations = new ArrayList<OUTStation>();

		try {
			String json = new String(stream.toByteArray(), "utf-8");
			JSONObject summary = new JSONObject(json);
			// This handler does not call super.handle: the city comes from the reply and is
			// written to the inherited cityName field, where it stays after the call.
			this.cityName = summary.getString("city");
			JSONArray stations = summary.getJSONObject("stations").getJSONArray("station");

			for (int i = 0; i < stations.length(); i++) {
				OUTStation station = new OUTStation();
				String name = stations.getJSONObject(i).getString("name");

				// A failure part way through leaves the stations already added in the returned
				// list, and the stream is then left open.
				ArrayList<PassLine> passLines = getPassLines(stations.getJSONObject(i).toString(), this.cityName);

				

				station.setStationName(name);
				station.setPassLines(passLines);
				station.setSource(stations.getString(i).toString());
				station.setCityName(this.cityName);
				outStations.add(station);
			}

			stream.close();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}

		return outStations;
	}

}
