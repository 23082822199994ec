/*
 * Turns a line-name suggestion response into OUTPoiObject entries, one per element of the
 * "keyword" array.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 线路查询，输入句子时线路名称提示
 */
public class PhLineSuggestParserHandler extends BasePhParsherHandler {
	@Override
	public Object handle(ByteArrayOutputStream byteArrayOutputStream,
			List paramsList, String url) {
		// The base handler's handle runs first on the same bytes, and its return value is
		// discarded.
		super.handle(byteArrayOutputStream, paramsList, url);
		List<OUTPoiObject> mPoiObjects = new ArrayList<OUTPoiObject>();
		try {
			try {
				String json = new String(byteArrayOutputStream.toByteArray(),
						"utf-8");
				JSONObject mJSONObject = new JSONObject(json);
				JSONArray mJSONArray = mJSONObject.getJSONArray("keyword");
				for (int i = 0; i < mJSONArray.length(); i++) {
					JSONObject mLineInfo = mJSONArray.getJSONObject(i);
					String value = mLineInfo.getString("value");
					String start1 = mLineInfo.getString("start");
					String end1 = mLineInfo.getString("end");
					OUTPoiObject mOutPoiObject = new OUTPoiObject();
					mOutPoiObject.setName(value);
					// The address joins the entry's start and end values with a hyphen; for
					// example, start "A" and end "B" give "A-B".
					mOutPoiObject.setAddress(start1 + "-" + end1);
					// The city is not in this response; it comes from the inherited cityName
					// field.
					mOutPoiObject.setCity(cityName);
					mPoiObjects.add(mOutPoiObject);
				}
				byteArrayOutputStream.close();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (Throwable throwable) {
		}
		// On failure, the entries parsed before it are still returned.
		return mPoiObjects;
	}
}
