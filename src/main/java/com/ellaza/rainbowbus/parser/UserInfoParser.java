/*
 * Copies a user-profile JSON object into a UserDto by walking every key and mapping the known ones
 * (icon, sex, signature, nickname, account, often_place) to setters. Unknown keys are ignored and
 * missing ones leave fields unset.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.user.dto.UserDto;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class UserInfoParser implements ByteStreamParser{

	@Override
	public Object parse(ByteArrayOutputStream data, List param) {
		UserDto userInfo = new UserDto();
		try {
			String jsonStr = new String(data.toByteArray(), "utf-8");
			JSONObject json = new JSONObject(jsonStr);
			Iterator<String> iterator = json.keys();
			while(iterator.hasNext()){
				String key = iterator.next();
				String value = json.getString(key);
				if("icon".equals(key)){
					userInfo.setIconUrl(value);
				}
				if("sex".equals(key)){
					userInfo.setGender(value);
				}
				if("signature".equals(key)){
					userInfo.setSignature(value);
				}
				if("nickname".equals(key)){
					userInfo.setNickname(value);
				}
				if("account".equals(key)){
					userInfo.setAccount(value);
				}
				if("often_place".equals(key)){
					userInfo.setAttentionLine(value);
				}
			}
			// The label and the "true" status are set only after the whole loop succeeds. If
			// decoding or parsing throws, the returned dto carries whatever fields were filled so
			// far, without label or status.
			userInfo.setLabel("PhQueryUserInfoHandler");
			userInfo.setStatus("true");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}

}
