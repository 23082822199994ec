/*
 * Converts the keyword array of a UTF-8 JSON response into OUTPoiObject entries, naming each from
 * value and using its area as the address. The inherited parse takes the city from
 * parameters.city, so it must run first.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.net.RequestParam;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoiKeywordHandler  extends CityNameHandler {
	@Override
	public Object parse(ByteArrayOutputStream outputStream,List reqParams, String jsonParams) {
		// The boolean result is ignored; only the side effect of filling city matters, and city
		// keeps its earlier value if the lookup fails.
		super.parse(outputStream,reqParams,jsonParams);
		
		List<OUTPoiObject> poiObjects = new ArrayList<OUTPoiObject>();
		
		try {
			try {
				String content = new String(outputStream.toByteArray(), "utf-8");
				JSONObject obj = new JSONObject(content);
				JSONArray array = obj.getJSONArray("keyword");
				for(int i=0;i<array.length();i++) {
					JSONObject item_obj = array.getJSONObject(i);
					String value = item_obj.getString("value");
					String area = item_obj.getString("area");
					OUTPoiObject outPoi = new OUTPoiObject();
					
					outPoi.setName(value);
					outPoi.setAddress(area);
					//是否需要去保存？
					outPoi.setCity(city);
					
					poiObjects.add(outPoi);
				}
				// Closing a ByteArrayOutputStream has no effect, so the buffer stays readable
				// afterwards.
				outputStream.close();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		return poiObjects;
	}
}
