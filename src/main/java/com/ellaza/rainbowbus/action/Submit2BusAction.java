package com.ellaza.rainbowbus.action;

import android.content.Context;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.CWControlObject;
import com.ellaza.rainbowbus.jsonobject.CWallResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The cash-back (cumulation wall) requests of the app's server: the user's daily report, the
 * start of the cash-back, and the switch that shows it.
 */
public class Submit2BusAction {

	static final String URL = "http://203.0.113.10/app_admin/api/cumulation/";

	/** Reports the signed-in user once a day; answers a CWallResult. */
	public void submit(Context context, ResultCallback callback, String userId, String nickname,
			String imei, String type) {
		List<KeyValuePair> params = user(userId, nickname, imei);
		params.add(new KeyValuePair("type", type));
		ActionDataHelper.requestCachedGsonWithTag(context, URL + "submit.do?", params,
				CWallResult.class, callback, false, 0, null);
	}

	public void startCumulationWall(Context context, ResultCallback callback, String userId,
			String nickname, String imei) {
		ActionDataHelper.requestCachedGsonWithTag(context, URL + "start.do?",
				user(userId, nickname, imei), CWallResult.class, callback, false, 0, null);
	}

	/** Answers a CWControlObject. */
	public void showCumulationWall(Context context, ResultCallback callback) {
		ActionDataHelper.requestCachedGsonWithTag(context, URL + "show.do?",
				new ArrayList<KeyValuePair>(), CWControlObject.class, callback, false, 0, null);
	}

	private static List<KeyValuePair> user(String userId, String nickname, String imei) {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("userId", userId));
		params.add(new KeyValuePair("nickname", nickname == null ? "" : nickname));
		params.add(new KeyValuePair("imei", imei));
		return params;
	}
}
