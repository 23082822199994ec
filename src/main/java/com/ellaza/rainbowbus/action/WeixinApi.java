package com.ellaza.rainbowbus.action;

import android.content.Context;

import com.ellaza.rainbowbus.http.ResultCallback;

/**
 * The WeChat sign-in requests (action.request.WeixinAction).
 */
public interface WeixinApi {

	void loadAccessToken(Context context, ResultCallback resultCallback, String code, String appId, String secret);

	void loadUserInfo(Context context, ResultCallback resultCallback, String accessToken, String openid);
}
