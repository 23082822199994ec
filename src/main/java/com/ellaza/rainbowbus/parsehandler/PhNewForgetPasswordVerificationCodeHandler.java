/*
 * Reads the UTF-8 JSON reply to a forgotten-password verification code request into a
 * NewForgetPasswordVerificationCodeInfo holding the message and status. Any parse error is printed
 * instead of thrown, and the returned object then has neither field set.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.NewForgetPasswordVerificationCodeInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码验证码结果解析
 * @ClassName: PhNewForgetPasswordVerificationCodeHandler 
 */
public class PhNewForgetPasswordVerificationCodeHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream outputStream, List list,
			String msg) {
		NewForgetPasswordVerificationCodeInfo newForgetPasswordVerificationCodeInfo=new NewForgetPasswordVerificationCodeInfo();
		try {
			String jsonStr = new String(outputStream.toByteArray(), "utf-8");
			JSONObject jsonObject = new JSONObject(jsonStr);
				// A non-string message fails the cast and a non-boolean status throws; both are
				// caught below, so neither setter runs.
				String message = (String) jsonObject.get("message");
				boolean status=jsonObject.getBoolean("status");
				newForgetPasswordVerificationCodeInfo.setMessage(message);
				newForgetPasswordVerificationCodeInfo.setStatus(status);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return newForgetPasswordVerificationCodeInfo;
	}

}
