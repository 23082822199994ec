/*
 * Builds a temporary-user UserDto from token, user_id, nickname, account and type, passes "false"
 * as the last constructor argument, and labels it with this handler. All five keys are read before
 * the dto is built, so any missing key returns null.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.user.dto.UserDto;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * Description: 用户临时用户处理器
 */
public class PhUserTempHandler implements IUserParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream bos,
			List kvpairList, String label, boolean isFromDb) {
		String jsonString = "";
		UserDto dto = null;
		try {
			jsonString = new String(bos.toByteArray(), "utf-8");
			JSONObject json = new JSONObject(jsonString);
			String token = json.getString("token");
			String userId = json.getString("user_id");
			String userName = json.getString("nickname");
			String account = json.getString("account");
			String type = json.getString("type");
			dto = new UserDto(token, userId, userName, account, type, "false");
			dto.setLabel("PhUserTempHandler");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dto;
	}

}
