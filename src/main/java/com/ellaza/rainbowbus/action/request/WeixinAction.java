/*
 * Wraps the two WeChat OAuth calls: trading an authorization code for an access token, then
 * reading user info with that token and the openid the token response carries. Both build the full
 * query string with AppUtils.buildUrl and pass null params to requestCachedGson. Both also turn
 * cache use off with a validTime of 0 and ask for a String result.
 */
package com.ellaza.rainbowbus.action.request;

import android.content.Context;

import com.ellaza.rainbowbus.action.WeixinApi;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeixinAction implements WeixinApi {
	@Override
	public void loadAccessToken(Context context,
			com.ellaza.rainbowbus.http.ResultCallback resultCallback,
			String code, String appId, String secret) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("appid", appId));
		params.add(new BasicNameValuePair("secret", secret));
		params.add(new BasicNameValuePair("code", code));
		// Fixed by OAuth 2.0 for the authorization-code grant, while appid and secret identify the
		// app.
		params.add(new BasicNameValuePair("grant_type", "authorization_code"));
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?";
		url = AppUtils.buildUrl(params, url);
		ActionDataHelper.requestCachedGson(context, url, null, String.class,
				resultCallback, false, 0l, 0x02, true);
	}

	@Override
	public void loadUserInfo(Context context,
			com.ellaza.rainbowbus.http.ResultCallback resultCallback,
			String accessToken, String openid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("access_token", accessToken));
		params.add(new BasicNameValuePair("openid", openid));
		String url = "https://api.weixin.qq.com/sns/userinfo?";
		url = AppUtils.buildUrl(params, url);
		ActionDataHelper.requestCachedGson(context, url, null, String.class,
				resultCallback, false, 0l, 0x02, true);
	}

}
