/*
 * Returns the integer "result" of a UTF-8 JSON response as a count. It falls back to 0 on any
 * parse failure, so a failure and a real count of zero look the same to the caller.
 */
package com.ellaza.rainbowbus.parsehandler;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class PhCheckUserSquareNotificationHandler extends BasePhParsherHandler{

	@Override
	public Object handle(ByteArrayOutputStream bos, List ps, String url) {
		String result = null;
		JSONObject obj = null;
		int count = 0;
		try {
			result = new String(bos.toByteArray(), "utf-8");
			obj = new JSONObject(result);
			count = obj.getInt("result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

}
