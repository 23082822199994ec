package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.jsonobject.NewBundingPhoneInfo;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * Reads the answer of binding a phone, {"status":..,"message":..}. A body that is not
 * such JSON gives an empty answer.
 */
public class PhNewBindingPhoneHandler implements ResponseHandler {

	@Override
	public Object handle(ByteArrayOutputStream output, List params, String extra) {
		NewBundingPhoneInfo info = new NewBundingPhoneInfo();
		try {
			JSONObject json = new JSONObject(new String(output.toByteArray(), "utf-8"));
			info.setMessage(json.optString("message"));
			info.setStatus(json.optBoolean("status"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
}
