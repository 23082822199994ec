/*
 * Turns a JSON response's "keyword" array into OUTPoiObject entries. Each entry's name is the
 * keyword value, its address joins the start and end strings with a hyphen, and its city is the
 * inherited city field read after the CityNameHandler parse call. Errors are printed or swallowed
 * and the list built so far is returned.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoiKeywordParser extends CityNameHandler {

	@Override
	public Object parse(ByteArrayOutputStream byteArrayOutputStream,List requestParams,String cachedTag) {
		super.parse(byteArrayOutputStream, requestParams, cachedTag);
		List<OUTPoiObject> list = new ArrayList<OUTPoiObject>();
		OUTPoiObject poiKeyword;
		try {
			String jsonString = new String(byteArrayOutputStream.toByteArray(), "utf-8");
			JSONObject jObject = new JSONObject(jsonString);
			JSONArray jsonArray = jObject.getJSONArray("keyword");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject n = jsonArray.getJSONObject(i);
				String value = n.getString("value");
				String start = n.getString("start");
				String end = n.getString("end");
				poiKeyword = new OUTPoiObject();
				poiKeyword.setName(value);
				// For example, start "A" and end "B" give the address "A-B". Empty parts are not
				// checked, so an empty end gives "A-".
				poiKeyword.setAddress(new StringBuilder().append(start).append("-").append(end).toString());
				poiKeyword.setCity(city);
				list.add(poiKeyword);
			}
			byteArrayOutputStream.close();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (Throwable e) {
			// other failures are ignored; the keywords parsed so far are returned
		}
		return list;
	}
	
}
