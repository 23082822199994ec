/*
 * Converts a "lines.item" JSON array into PassLine objects, each tagged with the inherited city
 * field, after first running the parent's parse.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PassLineParser extends CityNameHandler {
	@Override
	public Object parse(ByteArrayOutputStream baos, List param,String tag) {
		super.parse(baos, param, tag);
		ArrayList<PassLine> list = new ArrayList<PassLine>();
		try {
			String string = new String(baos.toByteArray(), "utf-8");
			JSONObject jsonObject;
			jsonObject = new JSONObject(string);
			JSONObject linesObject = jsonObject.getJSONObject("lines");
			JSONArray linesArray = linesObject.getJSONArray("item");

			for (int i = 0; i < linesArray.length(); i++) {
				JSONObject obj = linesArray.getJSONObject(i);
				// endTime holds the stationName value and startTime holds the routeName value;
				// they feed setStationName and setLineName respectively.
				String endTime = obj.getString("stationName");
				String startTime = obj.getString("routeName");
				String common_name = obj.getString("commonName");
				PassLine station = new PassLine();
				station.setStationName(endTime);
				station.setLineName(startTime);
				station.setCommon_name(common_name);
				station.setCityName(city);
				list.add(station);
			}
			baos.close();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (Throwable e) {
			// 其他异常时返回已解析的部分结果
		}

		// A failure midway, such as a missing key in one item, still returns the items added
		// before it, because the Throwable catch discards the error.
		return list;
	}
}
