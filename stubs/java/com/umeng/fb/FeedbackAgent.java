/*
 * Stand-in for the Umeng feedback SDK: keeps the user info it is given, syncs nothing and opens
 * no feedback screen.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {

	private UserInfo userInfo;

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo info) {
		userInfo = info;
	}

	public void startFeedbackActivity() {
	}
}
