/*
 * Reads the result of a Yixin notification call into an InformYixinInfo holding its "message" and
 * "status" strings.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.InformYixinInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 易信通知结果解析类
 */
public class PhInformYixinHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream byteArrayOutputStream,
			List paramsList, String url) {
		// Always returned, never null. If either key is missing, neither setter runs and both
		// fields keep whatever InformYixinInfo starts with.
		InformYixinInfo mInformYixinInfo = new InformYixinInfo();
		try {
			try {
				String json = new String(byteArrayOutputStream.toByteArray(),
						"utf-8");
				JSONObject mJSONObject = new JSONObject(json);
				String message = mJSONObject.getString("message");
				String status = mJSONObject.getString("status");

				mInformYixinInfo.setMessage(message);
				mInformYixinInfo.setStatus(status);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		} catch (Throwable e3) {

		}
		return mInformYixinInfo;
	}

}
