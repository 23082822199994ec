/*
 * Reports a profile-update result. It returns a UserDto carrying only this handler's label when
 * code is "200". It returns null for any other code, or when the body is not parseable JSON with a
 * string code.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.user.dto.UserDto;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * Description: 用户个人信息更新结果集处理器
 */
public class PhUserUpdateHandler implements IUserParsherHandler {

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
				dto.setLabel("PhUserUpdateHandler");
			} else {
				dto = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dto;
	}

}
