/*
 * Maps a login response to a UserDto with token, user_id, this handler's label and status "false".
 * The dto is created before parsing, so a failure returns a non-null but unfilled UserDto. Both
 * keys are read before any setter runs.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.user.dto.UserDto;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * Description: 用户登录实现
 */
public class PhUserLoginHandler implements IUserParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream bos,
			List kvpairList, String label, boolean isFromDb) {
		String jsonString = "";
		UserDto dto = new UserDto();
		try {
			jsonString = new String(bos.toByteArray(), "utf-8");
			JSONObject json;
			json = new JSONObject(jsonString);
			String token = json.getString("token");
			String userId = json.getString("user_id");
			dto.setUserId(userId);
			dto.setToken(token);
			dto.setLabel("PhUserLoginHandler");
			dto.setStatus("false");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dto;
	}

}
