/*
 * Reads the UTF-8 JSON reply to a phone verification code request into a
 * NewPhoneVerificationCodeInfo with the message and status. Parse errors are printed, and an
 * object with neither field set is returned in their place.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.NewPhoneVerificationCodeInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机验证码解析
 * @ClassName: PhNewPhoneVerificationCodeHandler 
 */
public class PhNewPhoneVerificationCodeHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream outputStream, List list,
			String msg) {
		NewPhoneVerificationCodeInfo newPhoneVerificationCodeInfo=new NewPhoneVerificationCodeInfo();
		try {
			String jsonStr = new String(outputStream.toByteArray(), "utf-8");
			JSONObject jsonObject = new JSONObject(jsonStr);
				// Both reads happen before the setters, so the result is never only half filled.
				String message = (String) jsonObject.get("message");
				boolean status=jsonObject.getBoolean("status");
				newPhoneVerificationCodeInfo.setMessage(message);
				newPhoneVerificationCodeInfo.setStatus(status);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return newPhoneVerificationCodeInfo;
	}

}
