package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.jsonobject.GetInviteListInfo;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * Reads the ranking of the users who invited the most, {"status":true|false,"message":..,
 * "data":[{..}]}, each user as a map of its texts.
 */
public class PhGetInviteListHandler implements ResponseHandler {

	@Override
	public Object handle(ByteArrayOutputStream output, List params, String extra) {
		GetInviteListInfo result = new GetInviteListInfo();
		try {
			JSONObject json = new JSONObject(new String(output.toByteArray(), "utf-8"));
			result.setStatus(json.optBoolean("status"));
			result.setMessage(json.optString("message"));
			result.setList(PhNewRealTimeBusDistanceAndTimeHandler.toMaps(json.optJSONArray("data")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
