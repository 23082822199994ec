/*
 * Reads the "result" object of a plaza detail response into a single GetUserPlazaContend. Returns
 * null when decoding or any required key fails.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONObject;

/**
 * 解析获取广场信息详情的消息json串
 */
public class PhGetUserPlazaDetailContendParserHandler extends
		BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream byteArrayOutputStream,
			List paramsList, String url) {
		// Assigned only after all sixteen required strings are read. A failure before then leaves
		// it null, and the outer catch swallows the error without printing it.
		GetUserPlazaContend mGetUserPlazaContend = null;
		try {
			String json;
			try {
				json = new String(byteArrayOutputStream.toByteArray(), "utf-8");

				JSONObject jsons = new JSONObject(json);
				JSONObject mObjectInfo = jsons.getJSONObject("result");

				String browse_num = mObjectInfo.getString("browse_num");
				String city = mObjectInfo.getString("city");
				String id = mObjectInfo.getString("id");
				String img = mObjectInfo.getString("img");
				String imgDes = mObjectInfo.getString("imgDes");
				String lat = mObjectInfo.getString("lat");
				String line = mObjectInfo.getString("line");
				String lon = mObjectInfo.getString("lon");
				String nickName = mObjectInfo.getString("nickName");
				String poi = mObjectInfo.getString("poi");
				String uid = mObjectInfo.getString("uid");
				String upTime = mObjectInfo.getString("upTime");
				String user_icon = mObjectInfo.getString("user_icon");
				String user_imei = mObjectInfo.getString("user_imei");
				String route_name = mObjectInfo.getString("route_name");
				String sign_name = mObjectInfo.getString("sign_name");

				// isPraise is optional: when the key is absent or unreadable, the default "false"
				// string is kept.
				String isPraise = "false";
				try {
					isPraise = mObjectInfo.getString("isPraise");
				} catch (Exception e) {
				}
				// The fixed values 0, "1" and 0 fill constructor slots that this response does not
				// supply.
				mGetUserPlazaContend = new GetUserPlazaContend(isPraise,
						route_name, sign_name, browse_num, city, id, img,
						imgDes, lat, line, lon, nickName, 0, poi, "1", uid,
						upTime, user_icon, 0, user_imei);
				// Closed only when the object was built.
				byteArrayOutputStream.close();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (Throwable throwable) {
		}

		return mGetUserPlazaContend;
	}

}
