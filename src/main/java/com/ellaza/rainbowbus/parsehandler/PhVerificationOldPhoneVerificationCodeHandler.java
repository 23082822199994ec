/*
 * Parses the response to a request for a verification code when moving from an old phone to a new
 * one. The UTF-8 JSON message and boolean status go into a
 * NewVerificationOldPhoneVerificationCodeInfo. Both are read before either setter runs, so a
 * failure leaves both unset, and the object is returned regardless.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.NewVerificationOldPhoneVerificationCodeInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取新手机原手机验证码
 */

public class PhVerificationOldPhoneVerificationCodeHandler extends BasePhParsherHandler {

	/**
	 * ResponseHandler 接口
	 */
	@Override
	public Object handle(ByteArrayOutputStream bos,
			List kvpairList, String routekey) {
		NewVerificationOldPhoneVerificationCodeInfo info = new NewVerificationOldPhoneVerificationCodeInfo();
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
