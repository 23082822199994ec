/*
 * Reads the token and user_id of a login response into a UserDto labelled PhUserLoginHandler with
 * status "false"; no code field is checked.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.net.RequestParam;
import com.ellaza.rainbowbus.user.dto.UserDto;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class UserLoginHandler implements ByteStreamParser {

	@Override
	public Object parse(ByteArrayOutputStream outputStream,
			List reqParams) {
		
		// Created before parsing, so a failed parse still returns a non-null UserDto with none of
		// these fields set.
		UserDto user = new UserDto();
		
		try {
			String content = new String(outputStream.toByteArray(),"utf-8");
			
			JSONObject obj = new JSONObject(content);
			String token = obj.getString("token");
			String userId = obj.getString("user_id");
			
			user.setUserId(userId);
			user.setToken(token);
			user.setLabel("PhUserLoginHandler");
			user.setStatus("false");
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return user;
	}

}
