/*
 * Maps a Sina Weibo user JSON object onto OUTSinaWeiboUserInfo, copying screen_name, name,
 * location and profile_image_url.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.OUTSinaWeiboUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取新浪微博的解析方法
 *
 */
public class SinaWeiboUserParser {
	/**
	 * 
	 * 函数功能描述:解析新浪微博用户信息.
	 * @param content
	 * @return OUTSinaWeiboUserInfo
	 */
	public static OUTSinaWeiboUserInfo parseSinaWeiboUser(String content) {
		// A non-null object is always returned. All four keys are read before any setter runs, so
		// a missing key leaves every field unset rather than filling only some.
		OUTSinaWeiboUserInfo userInfo = new OUTSinaWeiboUserInfo();
		try {
			try {
				JSONObject object = new JSONObject(content);
				String screen_name = object.getString("screen_name");
				String name = object.getString("name");
				String location = object.getString("location");
				String profile_image_url = object.getString("profile_image_url");

				userInfo.setScreen_name(screen_name);
				userInfo.setName(name);
				userInfo.setLocation(location);
				userInfo.setProfile_image_url(profile_image_url);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {

		}
		return userInfo;
	}
}
