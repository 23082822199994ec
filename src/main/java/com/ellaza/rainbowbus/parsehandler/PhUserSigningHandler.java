/*
 * Handles sign-in and sign-out responses. On status "success" it wraps the JSON data object in a
 * ResultList tagged with the type given to the constructor; any other status or a parse failure
 * returns null. If data is missing after a success status, the tagged ResultList is returned with
 * no obj.
 */
package com.ellaza.rainbowbus.parsehandler;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * Description: 签入签出处理器
 */
public class PhUserSigningHandler implements IUserParsherHandler {

	/**
	 * Copied into revType of each result, letting callers tell responses of one ResultList type
	 * apart.
	 */
	private String type;

	public PhUserSigningHandler(String type) {
		this.type = type;
	}

	@Override
	public Object handle(ByteArrayOutputStream bos,
			List kvpairList, String label, boolean isFromDb) {
		String jsonString = "";
		ResultList result = null;
		try {
			jsonString = new String(bos.toByteArray(), "utf-8");
			JSONObject json = new JSONObject(jsonString);
			String status = json.getString("status");
			String message = json.getString("message");
			if ("success".equals(status)) {
				result = new ResultList();
				result.setRevType(type);
				JSONObject data = json.getJSONObject("data");
				result.setObj(data);
			} else {
				result = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
