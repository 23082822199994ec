package com.ellaza.rainbowbus.model.service;

import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.http.HttpRequestTask;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.parsehandler.PhUserInviteHandler;
import com.ellaza.rainbowbus.parsehandler.PhUserSigningHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The invite requests of the app's server; each answers an InviteResult of its type (0 the
 * activation by an invite key, 1 the saved inviter, 3 the VIP of the daily sign-in).
 */
public class InviteService {

	static final String URL = "http://203.0.113.10/app_admin/api/invite/";

	/** Hands in the invite key the app was opened with; answers the activation (type 0). */
	public void submitInviteKey(ResultCallback callback, String inviteKey, String userId,
			boolean notifyOnError) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("key", inviteKey));
		params.add(new BasicNameValuePair("userId", userId));
		request(callback, "activate.do", params, 0, notifyOnError);
	}

	/** The user's daily sign-in, which grants the VIP it earned (type 3). */
	public void signInVip(ResultCallback callback, String userId, boolean notifyOnError) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("userId", userId));
		request(callback, "signInVip.do", params, 3, notifyOnError);
	}

	/**
	 * The daily sign-in after a login; answers a ResultList of type "signing" whose object is the
	 * answer's data (resultCode, continuationDay).
	 */
	public void requestSigning(ResultCallback callback, String userId, boolean notifyOnError) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("userId", userId));
		TaskExecutor.getInstance().execute(new HttpRequestTask(new PhUserSigningHandler("signing"),
				URL + "signing.do", params, callback, RainbowApplication.getInstance(), null, 1,
				notifyOnError, false));
	}

	/** Saves who invited the user. */
	public void saveInviteInfo(ResultCallback callback, String userId, String nickname,
			String account, boolean notifyOnError) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("nickname", nickname));
		params.add(new BasicNameValuePair("account", account));
		request(callback, "saveInviteInfo.do", params, 1, notifyOnError);
	}

	private static void request(ResultCallback callback, String path, List params, int type,
			boolean notifyOnError) {
		TaskExecutor.getInstance().execute(new HttpRequestTask(new PhUserInviteHandler(type),
				URL + path, params, callback, RainbowApplication.getInstance(), null, 1,
				notifyOnError, false));
	}
}
