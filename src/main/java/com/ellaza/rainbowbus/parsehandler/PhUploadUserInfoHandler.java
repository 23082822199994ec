/*
 * Reads an upload response as UTF-8 JSON into an UploadUserInfo holding the server's message and
 * boolean status. Errors are printed and swallowed, so the caller still receives the object, with
 * fields left at their defaults if parsing stops early.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.UploadUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行程轨迹上传
 */

public class PhUploadUserInfoHandler extends BasePhParsherHandler {

	/**
	 * ResponseHandler 接口
	 */
	@Override
	public Object handle(ByteArrayOutputStream bos,
			List kvpairList, String routekey) {
		UploadUserInfo uploadUserInfo = new UploadUserInfo();
		String jsonString = "";
		try {
			JSONObject json;
			try {
				jsonString = new String(bos.toByteArray(), "utf-8");
				json = new JSONObject(jsonString);
				// The cast throws if message is not a JSON string, for example a number. Both
				// values are read before either setter runs, so such a failure leaves message and
				// status unset together.
				String message = (String) json.get("message");
				boolean status = json.getBoolean("status");
				uploadUserInfo.setMessage(message);
				uploadUserInfo.setStatus(status);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
	
		} catch (Throwable e) {
		}
		return uploadUserInfo;
	}

}
