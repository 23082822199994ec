/*
 * Builds a UserDto from a flat JSON object of profile fields, copying the six keys it recognises
 * and ignoring the rest.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.user.dto.UserDto;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PhQueryUserInfoHandler implements IUserParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream content,
			List pairs, String key,boolean safeCache) {
		UserDto userDto = new UserDto();
		try {
			String str = new String(content.toByteArray(), "utf-8");
			
			JSONObject jsonInfo = new JSONObject(str);
			// Keys are matched by name in any order. "sex" fills gender and "often_place" fills
			// attentionLine.
			for (Iterator iterator = jsonInfo.keys(); iterator.hasNext();) {
				String date = (String) iterator.next();
				String value = jsonInfo.getString(date);
				if("icon".equals(date)){
					userDto.setIconUrl(value);
				}
				if("sex".equals(date)){
					userDto.setGender(value);
				}
				if("signature".equals(date)){
					userDto.setSignature(value);
				}
				if("nickname".equals(date)){
					userDto.setNickname(value);
				}
				if("account".equals(date)){
					userDto.setAccount(value);
				}
				if("often_place".equals(date)){
					userDto.setAttentionLine(value);
				}
			}
			// Label and status are set only after every key has been read. A UserDto returned
			// after an exception lacks both.
			userDto.setLabel("PhQueryUserInfoHandler");
			userDto.setStatus("true");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userDto;
	}

}
