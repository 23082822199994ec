/*
 * Reads a verification-code response as UTF-8 JSON into a VerificationCodeInfo with the server's
 * message and status flag. Message must be a JSON string, or the cast fails. Any exception is
 * printed and swallowed, leaving the info object returned with its fields unset.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.VerificationCodeInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码
 */

public class PhVerificationCodeHandler extends BasePhParsherHandler {

	/**
	 * ResponseHandler 接口
	 */
	@Override
	public Object handle(ByteArrayOutputStream bos,
			List kvpairList, String routekey) {
		VerificationCodeInfo info = new VerificationCodeInfo();
		String jsonString = "";
		try {
			JSONObject json;
			try {
				jsonString = new String(bos.toByteArray(), "utf-8");
				json = new JSONObject(jsonString);
				String message = (String) json.get("message");
				boolean status  = json.getBoolean("status");
				info.setMessage(message);
				info.setStatus(status);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
	
		} catch (Throwable e) {
		}
		return info;
	}

}
