/*
 * Reads the UTF-8 JSON reply to an email-existence check into a UserEmailIsExistInfo holding the
 * message and status. Parse errors are printed, and the object is returned with neither field set.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.UserEmailIsExistInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断邮箱地址是否存在
 * @ClassName: PhNewUserEmailIsExistHandler 
 */
public class PhNewUserEmailIsExistHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream outputStream, List list,
			String msg) {
		UserEmailIsExistInfo userEmailIsExistInfo=new UserEmailIsExistInfo();
		try {
			String jsonStr = new String(outputStream.toByteArray(), "utf-8");
			JSONObject jsonObject = new JSONObject(jsonStr);
				// message must be a string and status a boolean or the text true or false. A
				// failure in either read skips both setters.
				String message = (String) jsonObject.get("message");
				boolean status=jsonObject.getBoolean("status");
				userEmailIsExistInfo.setMessage(message);
				userEmailIsExistInfo.setStatus(status);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return userEmailIsExistInfo;
	}

}
