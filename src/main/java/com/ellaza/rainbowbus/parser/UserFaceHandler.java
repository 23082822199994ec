/*
 * Reads an avatar response and, when code is the string "200", returns a UserDto carrying icon_url
 * and the label PhUserFaceHandler. Any other code, or any decoding or JSON failure, gives null.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.user.dto.UserDto;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

import com.ellaza.rainbowbus.net.RequestParam;
import com.ellaza.rainbowbus.net.ResponseParser;

/**
 * 获取用户头像的解析（标签PhUserFaceHandler）
 * 
 *
 */
public class UserFaceHandler implements ResponseParser {

	public UserFaceHandler() {
		
	}
	
	@Override
	public Object parse(ByteArrayOutputStream outputStream, List reqParams, String jsonParams) {
		UserDto user = null;
		
		try {
			String content = new String(outputStream.toByteArray(), "utf-8");
			//code为"200"时返回icon_url
			
			JSONObject obj = new JSONObject(content);
			String code = obj.getString("code");
			if("200".equals(code)) {
				// A 200 response without icon_url throws before the UserDto is created, so the
				// result is null.
				String iconUrl = obj.getString("icon_url");
				user = new UserDto();
				user.setIconUrl(iconUrl);
				user.setLabel("PhUserFaceHandler");
			} else {
				user = null;
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return user;
	}

}
