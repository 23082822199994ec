package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.jsonobject.NewRealTimeBusList;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * Reads the lines whose buses are tracked, {"status":..,"message":..,"supportBuses":[{"rbSimpleName":..,
 * "matchName":..}]}, each line as a map of its texts.
 */
public class PhNewRealTimeBusListHandler implements ResponseHandler {

	@Override
	public Object handle(ByteArrayOutputStream output, List params, String extra) {
		NewRealTimeBusList result = new NewRealTimeBusList();
		try {
			JSONObject json = new JSONObject(new String(output.toByteArray(), "utf-8"));
			result.setStatus(json.optString("status"));
			result.setMessage(json.optString("message"));
			result.setList(PhNewRealTimeBusDistanceAndTimeHandler.toMaps(json.optJSONArray("supportBuses")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
