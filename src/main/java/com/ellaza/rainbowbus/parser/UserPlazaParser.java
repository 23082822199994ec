/*
 * Converts lists of GetUserPlazaContend entries between JSON and GetUserPlazaContends.
 * parseContends reads the "rowCounts" total and every "result" element. toJson writes out the same
 * key set that parseContends reads, with rowCounts, zn and pn as numbers. parse decodes a response
 * stream, runs parseContends on it, and attaches the raw text to the result.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContends;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPlazaParser extends CityNameHandler {
	public static GetUserPlazaContends parseContends(String json) {
		GetUserPlazaContends lists = null;
		GetUserPlazaContend list = null;
		ArrayList<GetUserPlazaContend> item = new ArrayList<GetUserPlazaContend>();
		try {
			lists = new GetUserPlazaContends();
			JSONObject jObject = new JSONObject(json);
			JSONArray jsonArray = jObject.getJSONArray("result");
			// rowCounts is read before the loop, so a missing or non-integer count fails before
			// any item is read. The count and the item list are both set only after the loop, so
			// any error leaves lists without either.
			int rowCounts=jObject.getInt("rowCounts");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject n = jsonArray.getJSONObject(i);
				String browse_num = n.getString("browse_num");
				String city = n.getString("city");
				String id = n.getString("id");
				String img = n.getString("img");
				String img_des = n.getString("img_des");
				String lat = n.getString("lat");
				String line = n.getString("line");
				String lon = n.getString("lon");
				String nick_name = n.getString("nick_name");
				String poi = n.getString("poi");
				String u_id = n.getString("u_id");
				String up_time = n.getString("up_time");
				String user_icon = n.getString("user_icon");
				String user_imei = n.getString("user_imei");
				int zn = n.getInt("zn");
				int pn = n.getInt("pn");
				String route_name = n.getString("route_name");
				String sign_name = n.getString("sign_name");
				// pn goes in the slot after nick_name and zn in the slot after user_icon. "false"
				// and "1" are the same for every item.
				list = new GetUserPlazaContend("false", route_name, sign_name, browse_num, city, id, img, img_des, lat, line, lon, nick_name, pn, poi, "1", u_id, up_time, user_icon, zn, user_imei);
				item.add(list);
			}
			lists.setmRowCounts(rowCounts);
			lists.setGetUserPlazaContendLists(item);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// errors are ignored; the result built so far is returned
		}
		return lists;
	}
	
	/**
	 * A JSONException discards the partly built object and returns an empty string. A null lists,
	 * or a null item list, throws NullPointerException, which this method does not catch.
	 */
	public static String toJson(GetUserPlazaContends lists) {
		JSONObject jsonObject = new JSONObject();
		String json = "";
		try {
			jsonObject.put("rowCounts",lists.getmRowCounts());
			JSONArray jsonArray = new JSONArray();
			int size = lists.getGetUserPlazaContendLists().size();
			for (int i = 0; i < size; i++) {
				GetUserPlazaContend get = (GetUserPlazaContend) lists.getGetUserPlazaContendLists().get(i);
				JSONObject object = new JSONObject();	
				object.put("browse_num", get.getBrowse_num());
				object.put("city", get.getCity());
				object.put("id", get.getId());
				object.put("img", get.getImg());
				object.put("img_des", get.getImgDes());
				object.put("lat", get.getLat());
				object.put("line", get.getLine());
				object.put("lon", get.getLon());
				object.put("nick_name", get.getNickName());
				object.put("poi", get.getPoi());
				object.put("u_id", get.getUid());
				object.put("up_time", get.getUpTime());
				object.put("user_icon", get.getUser_icon());
				object.put("user_imei", get.getUser_imei());
				object.put("zn", get.getZn());
				object.put("pn", get.getPn());
				object.put("route_name", get.getRoute_name());
				object.put("sign_name", get.getSign_name());
				// Elements are placed by explicit index, so the array keeps the source list's
				// order.
				jsonArray.put(i, object);
			}
			jsonObject.put("result", jsonArray);
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	@Override
	public Object parse(ByteArrayOutputStream byteArrayOutputStream, List requestParams, String cachedTag) {
		GetUserPlazaContends lists = null;
		try {
			String jsonString = new String(byteArrayOutputStream.toByteArray(), Charset.forName("UTF-8"));
			// parseContends catches its own errors and builds its object before parsing. A
			// malformed response therefore still yields an object, possibly with no count or
			// items, with the raw text attached.
			lists = parseContends(jsonString);
			lists.setSourse(jsonString);
			byteArrayOutputStream.close();
			return lists;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (Throwable e) {
			// other failures are ignored; the result built so far is returned
		}
		return lists;
	}
}
