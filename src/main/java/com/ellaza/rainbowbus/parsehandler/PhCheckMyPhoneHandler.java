/*
 * Returns the integer "status" of a UTF-8 JSON response. The result is -1 when the body cannot be
 * decoded or parsed, or when it has no integer "status".
 */
package com.ellaza.rainbowbus.parsehandler;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class PhCheckMyPhoneHandler  implements IUserParsherHandler {

	
	
	

	@Override
	public Object handle(ByteArrayOutputStream bos, List ps,
			String url, boolean keepAlive) {
		JSONObject obj = null;
		String result = null;
		int status = -1;//验证码验证结果
		try {
			result = new String(bos.toByteArray(), "utf-8");
			obj = new JSONObject(result);
			status = obj.getInt("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

}
