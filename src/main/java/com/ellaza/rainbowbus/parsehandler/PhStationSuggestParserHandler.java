/*
 * Turns a keyword suggestion reply into OUTPoiObject items, taking each entry's value as the name
 * and its area as the address.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhStationSuggestParserHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream stream, List paramsValueList, String cityIS) {
		// super.handle runs first, and each result's city is read afterwards from the inherited
		// cityName field rather than from the reply.
		super.handle(stream, paramsValueList, cityIS);

		List<OUTPoiObject> outPoiObjList = new ArrayList<OUTPoiObject>();

		try {
			String json = new String(stream.toByteArray(), "utf-8");
			JSONObject keyJsonObj = new JSONObject(json);
			JSONArray keywordArr = keyJsonObj.getJSONArray("keyword");
			for (int i = 0; i < keywordArr.length(); i++) {

				JSONObject keywordJsonObj = keywordArr.getJSONObject(i);
				String name = keywordJsonObj.getString("value");
				String address = keywordJsonObj.getString("area");

				OUTPoiObject outPoiObj = new OUTPoiObject();
				outPoiObj.setName(name);
				outPoiObj.setAddress(address);
				outPoiObj.setCity(this.cityName);

				outPoiObjList.add(outPoiObj);
			}

			// On a failure the entries added so far are still returned, and the stream is not
			// closed.
			stream.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}

		return outPoiObjList;
	}

}
