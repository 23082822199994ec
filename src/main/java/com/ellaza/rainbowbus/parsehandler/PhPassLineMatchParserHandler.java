/*
 * Builds PassLine objects from the "info"."detail" array of a line-match response, copying names
 * and start, end and opposite stations into each. getPassLines works on a decoded string and
 * stamps each line with the city it is given. handle decodes the bytes as UTF-8 after the base
 * handler runs, and wraps the lines in a ResultList tagged with this class's name.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhPassLineMatchParserHandler extends BasePhParsherHandler {

	/**
	 * Lines parsed before a failure stay in the returned list. A JSONException is printed; any
	 * other Throwable is dropped silently.
	 */
	public static List getPassLines(String revStr,String cityName) {
		List<PassLine> passLineList = new ArrayList<PassLine>();
		try {
			JSONObject jsonObj = new JSONObject(revStr);
			JSONObject jsonInfo = jsonObj.getJSONObject("info");
			JSONArray jsonArray = jsonInfo.getJSONArray("detail");
			for (int i = 0; i < jsonArray.length(); i++) {
				PassLine passLine = new PassLine();
				JSONObject jsonLine = jsonArray.getJSONObject(i);
				String lineName = jsonLine.getString("name");
				String lineStartStation = jsonLine.getString("startstation");
				String lineEndstation = jsonLine.getString("endstation");
				String lineOppositeStation = jsonLine
						.getString("opposite_name");
				String commonName = jsonLine.getString("common_name");
				String pinYinName = jsonLine.getString("pinyin_name");

				passLine.setLineName(lineName);
				passLine.setCommon_name(commonName);
				passLine.setLine_start_station(lineStartStation);
				passLine.setLine_end_station(lineEndstation);
				passLine.setPinyin_name(pinYinName);
				passLine.setOpposite_name(lineOppositeStation);
				passLine.setCityName(cityName);

				passLineList.add(passLine);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {

		}
		return passLineList;
	}

	@Override
	public Object handle(ByteArrayOutputStream content,
			List pairs, String cityName) {
		// The base handler runs before parsing. The city stamped on each line below comes from the
		// inherited cityName field, not from the parameter.
		super.handle(content, pairs, cityName);
		List<PassLine> passLineList = new ArrayList<PassLine>();
		ResultList list = new ResultList();
		list.setRevType("PhPassLineMatchParserHandler");
		try {
			String revStr = new String(content.toByteArray(), "utf-8");
			JSONObject jsonObj = new JSONObject(revStr);
			JSONObject jsonInfo = jsonObj.getJSONObject("info");
			JSONArray jsonArray = jsonInfo.getJSONArray("detail");
			for (int i = 0; i < jsonArray.length(); i++) {
				PassLine passLine = new PassLine();
				JSONObject jsonLine = jsonArray.getJSONObject(i);
				String lineName = jsonLine.getString("name");
				String lineStartStation = jsonLine.getString("startstation");
				String lineEndstation = jsonLine.getString("endstation");
				String lineOppositeStation = jsonLine
						.getString("opposite_name");
				String commonName = jsonLine.getString("common_name");
				String pinYinName = jsonLine.getString("pinyin_name");

				passLine.setLineName(lineName);
				passLine.setCommon_name(commonName);
				passLine.setLine_start_station(lineStartStation);
				passLine.setLine_end_station(lineEndstation);
				passLine.setPinyin_name(pinYinName);
				passLine.setOpposite_name(lineOppositeStation);
				passLine.setCityName(this.cityName);
				// Only the first line carries the full response text as its source, so the raw
				// JSON is kept once rather than once per line.
				if (i == 0) {
					passLine.setSource(revStr.toString());
				}

				passLineList.add(passLine);
			}

			// The list is attached only after the loop finishes. On any failure the ResultList
			// comes back with its type set but no lines.
			list.setList(passLineList);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {

		}

		return list;
	}
}
