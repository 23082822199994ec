/*
 * Reads the Yixin URL response into a YixinURLInfo with its message, status, Android URL,
 * new-version flag, summary and icon URL, all kept as strings.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.YixinURLInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取易信URL解析类
 */
public class PhGetYixinURLHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream byteArrayOutputStream,
			List paramsList, String url) {
		// Never null on return. All six keys are read before any setter runs, so one missing key
		// leaves every field unset and only prints the exception.
		YixinURLInfo mYixinURLInfo = new YixinURLInfo();
		try {
			try {
				String json = new String(byteArrayOutputStream.toByteArray(),
						"utf-8");
				JSONObject mJSONObject = new JSONObject(json);
				String message = mJSONObject.getString("message");
				String status = mJSONObject.getString("status");
				String url_android = mJSONObject.getString("url_android");
				String isNew_android = mJSONObject.getString("isNew_android");

				String androidSummary = mJSONObject.getString("androidSummary");
				String androidIconUrl = mJSONObject.getString("androidIconUrl");

				mYixinURLInfo.setMessage(message);
				mYixinURLInfo.setStatus(status);
				mYixinURLInfo.setUrl_android(url_android);
				mYixinURLInfo.setIsNew_android(isNew_android);
				mYixinURLInfo.setAndroidIconUrl(androidIconUrl);
				mYixinURLInfo.setAndroidSummary(androidSummary);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		} catch (Throwable e3) {

		}
		return mYixinURLInfo;
	}

}
