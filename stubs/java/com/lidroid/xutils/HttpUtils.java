/*
 * Small working replacement for xUtils 2's HttpUtils (com.lidroid.xutils; no registry serves
 * xUtils 2), with the members the code calls: send sends the request on a worker thread (with the
 * rainbowbus.server setting applied) and hands the body, read as UTF-8, or the error to the
 * callback on the main thread.
 */
package com.lidroid.xutils;

import com.ellaza.rainbowbus.stubs.Fetch;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

	private final int timeoutMillis;

	public HttpUtils(int timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	/** Sets how long answers stay cached; this replacement caches nothing. */
	public HttpUtils configCurrentHttpCacheExpiry(long expiryMillis) {
		return this;
	}

	/** Sets how long answers stay cached by default; this replacement caches nothing. */
	public HttpUtils configDefaultHttpCacheExpiry(long expiryMillis) {
		return this;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callback) {
		Fetch.work(() -> {
			try {
				String body = new String(Fetch.read(Fetch.open(url, method.name(), timeoutMillis)), StandardCharsets.UTF_8);
				Fetch.onMain(() -> callback.onSuccess(new ResponseInfo<>(body)));
			} catch (IOException e) {
				Fetch.onMain(() -> callback.onFailure(new HttpException(e), e.getMessage()));
			}
		});
	}
}
