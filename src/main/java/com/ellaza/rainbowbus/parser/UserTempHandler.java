/*
 * Builds a visitor-account UserDto from the token, user_id, nickname, account and type keys of a
 * UTF-8 JSON response. It passes "false" as the last constructor argument and labels the result
 * PhUserTempHandler.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.net.RequestParam;
import com.ellaza.rainbowbus.user.dto.UserDto;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * 游客账号接口实现
 * 
 *
 */
public class UserTempHandler implements ByteStreamParser {

	@Override
	public Object parse(ByteArrayOutputStream outputStream, List reqParams) {
		UserDto user = null;
		try {
			String content = new String(outputStream.toByteArray(),"utf-8");
			
			JSONObject obj = new JSONObject(content);
			String token = obj.getString("token");
			String user_id = obj.getString("user_id");
			String nickname = obj.getString("nickname");
			String account = obj.getString("account");
			String type = obj.getString("type");
			
			// All five keys are read first, so any missing key leaves user null rather than partly
			// filled.
			user = new UserDto(token, user_id, nickname, account, type, "false");
			user.setLabel("PhUserTempHandler");
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return user;
	}

}
