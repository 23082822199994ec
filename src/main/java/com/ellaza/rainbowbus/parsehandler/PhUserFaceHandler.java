/*
 * Extracts an avatar URL from a JSON response. Only when code equals the string "200" does it
 * return a UserDto holding icon_url and a label naming this handler. Any other code, or a decode
 * or parse error, yields null.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.user.dto.UserDto;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * Description: 用户头像处理器
 */
public class PhUserFaceHandler implements ResponseHandler {

	@Override
	public Object handle(ByteArrayOutputStream bos, List params,
			String key) {
		String jsonString = "";
		UserDto dto = null;
		try {
			jsonString = new String(bos.toByteArray(), "utf-8");
			JSONObject json;
			json = new JSONObject(jsonString);
			String code = json.getString("code");
			if ("200".equals(code)) {
				String iconUrl = json.getString("icon_url");
				dto = new UserDto();
				dto.setIconUrl(iconUrl);
				dto.setLabel("PhUserFaceHandler");
			} else {
				dto = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dto;
	}

}
