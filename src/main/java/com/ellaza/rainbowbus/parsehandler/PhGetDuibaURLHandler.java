/*
 * Reads the Duiba URL response into a DuibaURLInfo carrying its "message", "data" and "status"
 * values.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.DuibaURLInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取兑吧URL解析类
 */
public class PhGetDuibaURLHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream byteArrayOutputStream,
			List paramsList, String url) {
		// Created before parsing, so the caller never gets null. Every setter runs only after all
		// three reads succeed, so one missing key leaves the object with no fields set.
		DuibaURLInfo mDuibaURLInfo = new DuibaURLInfo();
		try {
			try {
				String json = new String(byteArrayOutputStream.toByteArray(),
						"utf-8");
				JSONObject mJSONObject = new JSONObject(json);
				String message = mJSONObject.getString("message");
				String data = mJSONObject.getString("data");
				// org.json's getBoolean also accepts the strings "true" and "false", in any case.
				boolean status = mJSONObject.getBoolean("status");
				mDuibaURLInfo.setMessage(message);
				mDuibaURLInfo.setStatus(status);
				mDuibaURLInfo.setData(data);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} catch (Throwable e3) {

		}
		return mDuibaURLInfo;
	}

}
