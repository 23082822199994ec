package com.ellaza.rainbowbus.action.request;

import android.content.Context;

import com.ellaza.rainbowbus.http.ResultCallback;

import java.util.List;

/**
 * Sends a request with its options through ActionDataHelper.
 */
public class RequestHelper {

	public static void request(Context context, ResultCallback callback, String url, List params,
			Class clazz, RequestOptions option) {
		ActionDataHelper.requestCachedGsonWithTag(context, url, params, clazz, callback,
				option.pendingFlag, option.cacheDuration, option.tag);
	}
}
