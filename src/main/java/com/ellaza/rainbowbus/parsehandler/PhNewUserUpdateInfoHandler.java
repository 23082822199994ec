/*
 * Reads the UTF-8 JSON reply to a user-info update into a NewUserUpdateInfo holding the message
 * and status. On any parse error, the trace is printed and the object is returned with neither
 * field set.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.NewUserUpdateInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息修改解析
 * @ClassName: PhNewUserUpdateInfoHandler 
 */
public class PhNewUserUpdateInfoHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream outputStream, List list,
			String msg) {
		NewUserUpdateInfo newUserUpdateInfo=new NewUserUpdateInfo();
		try {
			String jsonStr = new String(outputStream.toByteArray(), "utf-8");
			JSONObject jsonObject = new JSONObject(jsonStr);
				// Both values are read before the setters, so the result is either fully set or
				// untouched.
				String message = (String) jsonObject.get("message");
				boolean status=jsonObject.getBoolean("status");
				newUserUpdateInfo.setMessage(message);
				newUserUpdateInfo.setStatus(status);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return newUserUpdateInfo;
	}

}
