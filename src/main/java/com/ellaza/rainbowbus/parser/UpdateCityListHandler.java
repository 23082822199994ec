/*
 * Parses a top-level JSON array of city update records, each with id, updateDt and city strings,
 * into OUTUpdateCityList objects. parse decodes the response as UTF-8 and passes it to the static
 * parseUpdateCityList, which callers that already hold the text can use directly.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.OUTUpdateCityList;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ellaza.rainbowbus.net.RequestParam;
import com.ellaza.rainbowbus.net.ResponseParser;

public class UpdateCityListHandler implements ResponseParser {
	/**
	 * 
	 * 函数功能描述：解析更新城市列表返回的信息.
	 * @param content
	 * @return List<OUTUpdateCityList>
	 * @throws JSONException
	 */
	public static List<OUTUpdateCityList> parseUpdateCityList(String content)
			throws JSONException {
		// Throws JSONException if the content is not an array or any element lacks a key. No
		// partial list escapes, because the list is returned only at the end.
		List<OUTUpdateCityList> updatecitylist = new ArrayList<OUTUpdateCityList>();
		JSONArray itemarray = new JSONArray(content);
		for (int i = 0; i < itemarray.length(); i++) {
			JSONObject itemobject = itemarray.getJSONObject(i);
			String id = itemobject.getString("id");
			String updateDt = itemobject.getString("updateDt");
			String city = itemobject.getString("city");
			OUTUpdateCityList itemcityList = new OUTUpdateCityList();
			itemcityList.setId(id);
			itemcityList.setUpdateDt(updateDt);
			itemcityList.setCity(city);
			updatecitylist.add(itemcityList);
		}
		return updatecitylist;
	}

	@Override
	public Object parse(ByteArrayOutputStream outputStream,
			List reqParams, String jsonParams) {

		// Stays empty unless parseUpdateCityList completes, since the assignment is skipped when
		// it throws.
		List<OUTUpdateCityList> updatecitylist = new ArrayList<OUTUpdateCityList>();
		try {
			try {
				String response = new String(
						outputStream.toByteArray(), "utf-8");
				updatecitylist = parseUpdateCityList(response);
				outputStream.close();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {

		}
		return updatecitylist;
	}
}
