/*
 * Reads the UTF-8 JSON reply to a phone-number existence check into a UserPhoneIsExistInfo with
 * the message, the status and the boolean data flag. Parse errors are printed, and an object with
 * none of these set is returned.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.UserPhoneIsExistInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断手机号码是否存在
 * @ClassName: PhNewUserPhoneIsExistHandler 
 */
public class PhNewUserPhoneIsExistHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream outputStream, List list,
			String msg) {
		UserPhoneIsExistInfo userPhoneIsExistInfo=new UserPhoneIsExistInfo();
		try {
			String jsonStr = new String(outputStream.toByteArray(), "utf-8");
			JSONObject jsonObject = new JSONObject(jsonStr);
				String message = (String) jsonObject.get("message");
				boolean status=jsonObject.getBoolean("status");
				// data must be a boolean here, not an object. If it is not, the exception skips
				// all three setters.
				boolean data=jsonObject.getBoolean("data");
				userPhoneIsExistInfo.setMessage(message);
				userPhoneIsExistInfo.setStatus(status);
				userPhoneIsExistInfo.setData(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return userPhoneIsExistInfo;
	}

}
