/*
 * Checks a profile-update response: code "200" gives an otherwise empty UserDto labelled
 * PhUserUpdateHandler, while any other code or any decoding or JSON failure gives null.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.net.RequestParam;
import com.ellaza.rainbowbus.user.dto.UserDto;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * 解析PhUserUpdateHandler接口的返回结果
 *
 */
public class UserUpdateHandler  implements ByteStreamParser {

	@Override
	public Object parse(ByteArrayOutputStream outputStream, List reqParams) {
		UserDto user = null;
		try {
			String content = new String(outputStream.toByteArray(), "utf-8");
			
			JSONObject obj = new JSONObject(content);
			// A missing code key throws and is caught, giving null just as a non-200 code does.
			String code = obj.getString("code");
			
			if("200".equals(code)) {
				user = new UserDto();
				user.setLabel("PhUserUpdateHandler");
			} else {
				user = null;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return user;
	}

}
