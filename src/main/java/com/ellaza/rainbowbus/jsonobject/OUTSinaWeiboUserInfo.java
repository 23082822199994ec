package com.ellaza.rainbowbus.jsonobject;

/**
 * A Sina Weibo user: screen name, name, location and picture.
 */
public class OUTSinaWeiboUserInfo {

	private String screen_name;
	private String name;
	private String location;
	private String profile_image_url;

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setProfile_image_url(String profile_image_url) {
		this.profile_image_url = profile_image_url;
	}
}
