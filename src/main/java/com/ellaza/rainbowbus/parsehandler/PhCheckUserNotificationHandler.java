/*
 * Reports whether a new message exists. The answer is true only when "code" reads as "200" and
 * "result" reads as "1"; any other value, or any parse failure, gives false.
 */
package com.ellaza.rainbowbus.parsehandler;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class PhCheckUserNotificationHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream bos, List ps, String url) {
		String result = null;
		JSONObject obj = null;
		boolean isNewMessage = false;
		try {
			result = new String(bos.toByteArray(), "UTF-8");
			obj = new JSONObject(result);
			String status = obj.getString("code");
			if("200".equals(status)){
				if("1".equals(obj.getString("result"))){
					isNewMessage = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isNewMessage;
	}
}
