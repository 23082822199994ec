/*
 * Sends one HTTP request and reports the outcome through a callback. The method code picks POST,
 * GET or PUT against the address built by HttpTask.serverUrl, with the params form-encoded as
 * UTF-8 and an optional token header. On a mobile network the system default proxy is applied. A
 * 200 response body is buffered and given to the parser, and a non-null result goes to
 * callback.onSuccess; other statuses and network exceptions become an ApiResponseException for
 * onFailure.
 */
package com.ellaza.rainbowbus.net;

import android.content.Context;
import android.net.Proxy;

import com.ellaza.rainbowbus.error.ApiResponseException;
import com.ellaza.rainbowbus.parser.ByteStreamParser;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class HttpRequestTask extends NetworkTask {

	private boolean notifyEnabled = true;
	private ByteStreamParser parser;
	private final String tag = "AsyncHttpPost4Entity";
	/**
	 * Raw list used both as the UTF-8 form body and as the second argument to the parser.
	 */
	List params = null;
	private DefaultHttpClient httpClient;
	private String token;
	/**
	 * 1 selects POST, 2 GET and 3 PUT in run; only POST and PUT carry the form body.
	 */
	private int method;
	/**
	 * Built once in the constructor, so the mobile-network check in run reflects the network at
	 * construction time, not at send time.
	 */
	NetworkState networkState;

	public HttpRequestTask(ByteStreamParser parser,
			String url, List params,
			ResultCallback callback,
			Context context, String token, int method) {
		this.parser = parser;
		this.url = url;
		this.params = params;
		this.token = token;
		this.callback = callback;
		this.method = method;
		if (this.httpClient == null)
			this.httpClient = new DefaultHttpClient();
		if (this.networkState == null)
			this.networkState = new NetworkState(context);
	}

	/**
	 * Same as the other constructor, but notifyEnabled false suppresses only onFailure; a parsed
	 * result still reaches onSuccess.
	 */
	public HttpRequestTask(ByteStreamParser parser, String url, List params,
			ResultCallback callback, Context context, String token,
			int method, boolean notifyEnabled) {
		this.parser = parser;
		this.url = url;
		this.params = params;
		this.token = token;
		this.callback = callback;
		this.method = method;
		if (httpClient == null)
			httpClient = new DefaultHttpClient();
		if (networkState == null)
			networkState = new NetworkState(context);
		this.notifyEnabled = notifyEnabled;
	}

	@Override
	public void run() {
		HttpResponse response;
		ApiResponseException sendError = null;
		try {

			UrlEncodedFormEntity urlencodedformentity = null;
			// With null params the entity stays null, so a POST or PUT is sent with no body.
			if (params != null)
				urlencodedformentity = new UrlEncodedFormEntity(params, "utf-8");
			// Both limits are 10000 ms, i.e. 10 seconds to connect and 10 seconds between reads;
			// hitting them lands in the timeout catches below.
			HttpConnectionParams.setConnectionTimeout(
					httpClient.getParams(), 10000);
			HttpConnectionParams
					.setSoTimeout(httpClient.getParams(), 10000);
			HttpPost httppost = null;
			HttpGet httpget = null;
			HttpPut httpput = null;
			if (method == 1) {
				httppost = new HttpPost(com.ellaza.rainbowbus.http.HttpTask.serverUrl(url));
				httppost.setEntity(urlencodedformentity);
				if (token != null)
					httppost.setHeader("token", token);
			} else if (method == 2) {
				httpget = new HttpGet(com.ellaza.rainbowbus.http.HttpTask.serverUrl(url));
				if (token != null)
					httpget.setHeader("token", token);
			} else if (method == 3) {
				httpput = new HttpPut(com.ellaza.rainbowbus.http.HttpTask.serverUrl(url));
				httpput.setEntity(urlencodedformentity);
				if (token != null)
					httpput.setHeader("token", token);
			}
			String host;
			int port;
			host = Proxy.getDefaultHost();
			port = Proxy.getDefaultPort();
			// 移动网络下有系统默认代理则使用该代理，否则取消代理
			if (port == -1)
				port = 80;
			if (networkState != null && networkState.isMobileNetwork()) {
				if (host != null) {
					HttpHost proxy = new HttpHost(host, port, "http");
					httpClient.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, proxy);
				} else
					httpClient.getParams().removeParameter(
							ConnRoutePNames.DEFAULT_PROXY);
			}
			if (method == 1)
				response = httpClient.execute(httppost);
			else if (method == 2)
				response = httpClient.execute(httpget);
			else if (method == 3)
				response = httpClient.execute(httpput);
			else
				response = null;
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				response.getEntity().writeTo(bos);
				Object obj;
				try {
					if (parser == null) {
						Log.d(tag, "解析对象未传递或丢失...");
					} else {
						obj = parser.parse(bos, params);
						if (callback != null && obj != null) {
							// The early return also skips super.run() at the end, which runs only
							// on the other paths.
							callback.onSuccess(obj);
							// 解析结果已回调，直接返回
							return;
						}
						// A null result, or one whose toString is empty, becomes error 8; a
						// non-empty result with no callback sets no error and reports nothing.
						// With no parser only a log line is written.
						if (obj == null || "".equals(obj.toString()))
							sendError = new ApiResponseException(8, "网络连接异常");
					}
				} finally {
					// Closing in finally releases the buffer even when the parser throws.
					bos.close();
				}
			} else {
				// The status code becomes the message, e.g. a 404 response yields error 8 with
				// message "404".
				sendError = new ApiResponseException(8,
						String.valueOf(statusCode));
				if (response.getEntity() != null) {
					try {
						// Consuming the unread body releases the connection; an IOException here
						// is ignored because the error is already set.
						response.getEntity().consumeContent();
					} catch (IOException e) {
					}
				}
			}
		} catch (IllegalArgumentException e) {
			sendError = new ApiResponseException(8, "网络连接异常");
		} catch (ConnectTimeoutException e) {
			sendError = new ApiResponseException(6, "网络连接超时");
		} catch (SocketTimeoutException e) {
			sendError = new ApiResponseException(6, "网络读取超时");
		} catch (UnsupportedEncodingException e) {
			sendError = new ApiResponseException(6, "编码错误");
		} catch (HttpHostConnectException e) {
			sendError = new ApiResponseException(2, "网络连接异常");
		} catch (ClientProtocolException e) {
			sendError = new ApiResponseException(7, "客户端协议异常");
		} catch (IOException e) {
			// IOException is caught last because every earlier exception type except
			// IllegalArgumentException is a subclass of it, and Java rejects catching a subclass
			// after its superclass; any other I/O failure gets code 8.
			sendError = new ApiResponseException(8, "网络连接异常");
		}
		// The error reaches the callback only when notifyEnabled is true; otherwise it is dropped
		// silently.
		if (sendError != null && notifyEnabled)
			callback.onFailure(sendError);
		super.run();
	}
}
