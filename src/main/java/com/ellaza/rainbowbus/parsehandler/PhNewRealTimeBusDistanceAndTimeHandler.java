package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.jsonobject.NewRealTimeBusDistanceAndTime;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads how far the next bus is and when it comes, {"status":..,"message":..,"data":[{"distance":..,
 * "duration":..}]}, each item as a map of its texts.
 */
public class PhNewRealTimeBusDistanceAndTimeHandler implements ResponseHandler {

	@Override
	public Object handle(ByteArrayOutputStream output, List params, String extra) {
		NewRealTimeBusDistanceAndTime result = new NewRealTimeBusDistanceAndTime();
		try {
			JSONObject json = new JSONObject(new String(output.toByteArray(), "utf-8"));
			result.setStatus(json.optString("status"));
			result.setMessage(json.optString("message"));
			result.setList(toMaps(json.optJSONArray("data")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** Each object of the array as a map of its values' texts; empty without an array. */
	static ArrayList toMaps(JSONArray array) throws Exception {
		ArrayList list = new ArrayList();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Map<String, String> map = new HashMap<String, String>();
			for (Iterator keys = item.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				map.put(key, item.getString(key));
			}
			list.add(map);
		}
		return list;
	}
}
