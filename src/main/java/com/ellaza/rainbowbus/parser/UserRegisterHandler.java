/*
 * Reads a registration response and returns a UserDto with user_id and the label
 * PhUserRegisterHandler only when code equals "200". Other codes, or any failure before the
 * UserDto is made, give null.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.net.RequestParam;
import com.ellaza.rainbowbus.user.dto.UserDto;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class UserRegisterHandler implements ByteStreamParser {

	public UserRegisterHandler() {
		
	}
	
	@Override
	public Object parse(ByteArrayOutputStream outputStream, List reqParams) {
		//*****对应接口类：PhUserRegisterHandler 
		
		UserDto user = null;
		try {
			String content = new String(outputStream.toByteArray(), "utf-8");
			
			JSONObject obj = new JSONObject(content);
			String code = obj.getString("code");
			
			if("200".equals(code)) {
				user = new UserDto();
				
				// A 200 response without user_id throws after the UserDto is made, so the catch
				// returns it with neither user id nor label.
				String userId = obj.getString("user_id");
				user.setUserId(userId);
				user.setLabel("PhUserRegisterHandler");
			} else {
				user = null;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return user;
	}

}
