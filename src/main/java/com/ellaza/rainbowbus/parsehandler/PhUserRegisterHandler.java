/*
 * Returns a UserDto holding the new user_id and this handler's label when code is "200", and null
 * for other codes. If code is "200" but user_id is missing, the dto already exists, so an unfilled
 * UserDto is returned rather than null.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.user.dto.UserDto;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * Description: 用户注册实现
 */
public class PhUserRegisterHandler implements IUserParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream bos,
			List kvpairList, String label, boolean isFromDb) {
		String jsonString = "";
		UserDto dto = null;
		try {
			jsonString = new String(bos.toByteArray(), "utf-8");
			JSONObject json = new JSONObject(jsonString);
			String code = json.getString("code");
			if ("200".equals(code)) {
				dto = new UserDto();
				String userId = json.getString("user_id");
				dto.setUserId(userId);
				dto.setLabel("PhUserRegisterHandler");
			} else {
				dto = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dto;
	}

}
