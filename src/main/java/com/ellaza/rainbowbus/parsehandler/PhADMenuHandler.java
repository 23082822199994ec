/*
 * Parses a UTF-8 JSON response whose items array lists menu entries. It copies seventeen string
 * fields of each entry into a map and stores the list of maps in an ADMenuInfo. The base handle is
 * not called.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.ADMenuInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhADMenuHandler extends BasePhParsherHandler {
	/**
	 * 解析JSON数据
	 */
	@Override
	public Object handle(ByteArrayOutputStream baos, List requ, String revType) {
		// Returned even when parsing fails, so callers get an ADMenuInfo with no list set rather
		// than null.
		ADMenuInfo adMenuInfo = new ADMenuInfo();
		try {
			try {
				String retJson = new String(baos.toByteArray(), "utf-8");
				JSONObject jsonObject = new JSONObject(retJson);
				JSONArray jsonArray = jsonObject.getJSONArray("items");
				
				ArrayList<Map<String,String>> adList = new ArrayList<Map<String,String>>();
				// An empty items array still reaches setList with an empty list, while a missing
				// items key leaves the list unset.
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Map<String,String> map = new HashMap<String, String>();
						JSONObject json = jsonArray.getJSONObject(i);
						// The map keys copy the JSON keys exactly, spelling included. getString
						// throws on any absent key, which drops all entries built so far.
						map.put("lipinid", json.getString("lipinid"));
						map.put("name", json.getString("name"));		
						map.put("picurl", json.getString("picurl"));
						map.put("vailddate", json.getString("vailddate"));
						map.put("onlinedate", json.getString("onlinedate"));
						map.put("count", json.getString("count"));
						map.put("salecount", json.getString("salecount"));
						map.put("demo", json.getString("demo"));
						map.put("isopen", json.getString("isopen"));
						map.put("platmm", json.getString("platmm"));
						map.put("cityname", json.getString("cityname"));
						map.put("channel", json.getString("channel"));
						map.put("type", json.getString("type"));
						map.put("price", json.getString("price"));
						map.put("url", json.getString("url"));
						map.put("tasktype", json.getString("tasktype"));
						map.put("tasklabel", json.getString("tasklabel"));
						adList.add(map);
					}

				}
				adMenuInfo.setList(adList);;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		return adMenuInfo;
	}
}
