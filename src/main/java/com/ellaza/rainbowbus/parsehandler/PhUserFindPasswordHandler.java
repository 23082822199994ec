/*
 * Turns a password-recovery response into a UserDto carrying the code and this handler's label
 * when code is "200". Any other code, or a decode or parse failure, returns null. The kvpairList,
 * label and isFromDb arguments are not read.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.user.dto.UserDto;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class PhUserFindPasswordHandler implements IUserParsherHandler {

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
				dto.setCode(code);
				dto.setLabel("PhUserFindPasswordHandler");
			} else {
				dto = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dto;
	}

}
