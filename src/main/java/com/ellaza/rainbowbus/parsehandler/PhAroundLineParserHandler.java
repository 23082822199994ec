/*
 * Builds PassLine entries from the lines.item array of a UTF-8 JSON response. Each entry is tagged
 * with the city name that the base handler extracts from the same body, so the body is parsed
 * twice.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析JSON数据，构建附近线路数据列表
 */

public class PhAroundLineParserHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream baos, List requ, String revType) {
		// This must run first so that cityName holds this response's city. Its boolean result is
		// discarded, so a response without a city still builds lines, which carry the previous
		// cityName.
		super.handle(baos, requ, revType);
		List<PassLine> lines = new ArrayList<PassLine>();
		try {
			try {
				String jsonString = new String(baos.toByteArray(), "utf-8");
				
				JSONObject jsonObject = new JSONObject(jsonString);
				
				//取得lines下的item数组
				JSONObject jsonlins =  jsonObject.getJSONObject("lines");
				JSONArray linesArray =  jsonlins.getJSONArray("item");
				
				int m = linesArray.length();
				// An item missing a key stops the loop, and the entries already added are still
				// returned.
				for (int i = 0; i < m; i++) {
					JSONObject jsonItem = linesArray.getJSONObject(i);
					String stationName = jsonItem.getString("stationName");
					String lineName = jsonItem.getString("routeName");
					String common_name  = jsonItem.getString("commonName");
					PassLine stationLine = new PassLine();
					stationLine.setStationName(stationName);
					stationLine.setLineName(lineName);
					stationLine.setCommon_name(common_name);
					stationLine.setCityName(cityName);
					lines.add(stationLine);
				}
				baos.close();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		return lines;
	}
}
