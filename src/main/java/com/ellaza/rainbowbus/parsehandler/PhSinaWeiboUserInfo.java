/*
 * Builds an OUTSinaWeiboUserInfo from a user JSON string, copying screen_name, name, location and
 * profile_image_url.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.OUTSinaWeiboUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PhSinaWeiboUserInfo {

	public static OUTSinaWeiboUserInfo getUserInfo(String seInfo) {

		OUTSinaWeiboUserInfo sinaWeiboUserInfo = new OUTSinaWeiboUserInfo();
		
		try {
			JSONObject jsonUser = new JSONObject(seInfo);
			String screen_name = jsonUser.getString("screen_name");
			String name = jsonUser.getString("name");
			String location = jsonUser.getString("location");
			String profile_image_url = jsonUser.getString("profile_image_url");
			// Setters run only after all four keys are read, so one missing key returns a non-null
			// but entirely empty object.
			sinaWeiboUserInfo.setScreen_name(screen_name);
			sinaWeiboUserInfo.setName(name);
			sinaWeiboUserInfo.setLocation(location);
			sinaWeiboUserInfo.setProfile_image_url(profile_image_url);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		
		return sinaWeiboUserInfo;
	}
}
