/*
 * Reads the "info.detail" array of a JSON response into PassLine objects. Each holds a line name,
 * start and end stations, opposite, common and pinyin names, and a city. parsePassLines does this
 * for a given string and caller-supplied city, returning a plain list. parse calls the
 * CityNameHandler parse first, takes the city from the inherited field, and wraps the list in a
 * ParseResult tagged "PhPassLineMatchParserHandler". Errors are printed or swallowed.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassLineParser2 extends CityNameHandler{

	/**
	 * On a failure midway, the entries built before the failing element stay in the returned list.
	 */
	public static List parsePassLines(String json, String cityName) {
		// <PassLine>
		List priceList = new ArrayList();
		try {
			JSONObject jObject = new JSONObject(json);
			JSONObject jsonObject = jObject.getJSONObject("info");
			JSONArray jsonArray = jsonObject.getJSONArray("detail");
			for (int i = 0; i < jsonArray.length(); i++) {
				PassLine price = new PassLine();
				JSONObject n = jsonArray.getJSONObject(i);
				String lineName = n.getString("name");
				String lineStart = n.getString("startstation");
				String lineEnd = n.getString("endstation");
				String oppository = n.getString("opposite_name");
				String common_name = n.getString("common_name");
				String pinyingname = n.getString("pinyin_name");
				price.setLineName(lineName);
				price.setCommon_name(common_name);
				price.setLine_start_station(lineStart);
				price.setLine_end_station(lineEnd);
				price.setPinyin_name(pinyingname);
				price.setOpposite_name(oppository);
				price.setCityName(cityName);
				priceList.add(price);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Throwable e) {
			// other failures are ignored; the lines parsed so far are returned
		}
		return priceList;
	}

	@Override
	public Object parse(ByteArrayOutputStream byteArrayOutputStream,List requestParams,String cachedTag) {
		// The superclass call runs first. city below is the inherited field and is not read from
		// this response, so its value depends on that call and on earlier use of this instance.
		super.parse(byteArrayOutputStream, requestParams, cachedTag);
		List priceList = new ArrayList();
		ParseResult result = new ParseResult();
		result.setTag("PhPassLineMatchParserHandler");
		try {
			String jsonString = new String(byteArrayOutputStream.toByteArray(), "utf-8");
			JSONObject jObject = new JSONObject(jsonString);
			JSONObject jsonObject = jObject.getJSONObject("info");
			JSONArray jsonArray = jsonObject.getJSONArray("detail");
			for (int i = 0; i < jsonArray.length(); i++) {
				PassLine price = new PassLine();
				JSONObject n = jsonArray.getJSONObject(i);
				String lineName = n.getString("name");
				String lineStart = n.getString("startstation");
				String lineEnd = n.getString("endstation");
				String oppository = n.getString("opposite_name");
				String common_name = n.getString("common_name");
				String pinyingname = n.getString("pinyin_name");
				price.setLineName(lineName);
				price.setCommon_name(common_name);
				price.setLine_start_station(lineStart);
				price.setLine_end_station(lineEnd);
				price.setPinyin_name(pinyingname);
				price.setOpposite_name(oppository);
				price.setCityName(city);
				// the raw response is kept on the first line only
				if(i==0){
					// With an empty "detail" array, no entry carries the source text.
					price.setSource(jsonString.toString());
				}
				priceList.add(price);
			}
			// The list is attached only after the whole loop succeeds. Any error leaves the
			// ParseResult with its tag but without the lines parsed before the failure.
			result.setList(priceList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
		
	}

}
