/*
 * Runs the same GET-and-parse flow as HttpGetRequest, but the whole of run() holds the class-wide
 * lock, so at most one SyncRequestTask executes at a time across all instances. The params are
 * appended, headers and timeouts are set, a 200 body goes to the ResponseHandler, and a non-null
 * result goes to callback.onSuccess. Failures become ServiceStatusException codes that reach
 * callback.onError. Unlike HttpGetRequest, no charset is set, a non-200 status gets the generic
 * message, and the client is never shut down.
 */
package com.ellaza.rainbowbus.http;

import android.net.Proxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.exception.ServiceStatusException;
import com.ellaza.rainbowbus.util.AppUtils;

public class SyncRequestTask extends HttpTask {

	private final String tag = SyncRequestTask.class.getSimpleName();
	List params;
	DefaultHttpClient httpClient;
	NetworkState proxy;
	/**
	 * Also decides where an empty parse result is reported, either inside the parse block or in
	 * the final block.
	 */
	private boolean notifyOnError = true;
	private String token = "";
	/**
	 * Never set by the only constructor, so handle() always receives the url as its key.
	 */
	private String parserKey = "";

	/**
	 * @param handler
	 *            解析
	 * @param url
	 *            地址
	 * @param params
	 *            请求参数
	 * @param callback
	 *            回调
	 * @param notifyOnError
	 *            是否弹出网络提示
	 * */
	public SyncRequestTask(ResponseHandler handler, String url, List params, ResultCallback callback, boolean notifyOnError) {
		this.handler = handler;
		this.url = url;
		this.params = params;
		this.callback = callback;

		// A new object always has a null client here, so each task owns a separate
		// DefaultHttpClient.
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		if (proxy != null && proxy.isMobile()) {
			HttpHost proxy = new HttpHost(this.proxy.getApn(), Integer.valueOf(this.proxy.getApn()));
			request.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		this.notifyOnError = notifyOnError;
	}

	@Override
	public void run() {
		// The lock is the Class object, shared by every instance, so a slow request delays all
		// queued ones. super.run() also runs while the lock is held.
		synchronized (SyncRequestTask.class) {
			ByteArrayOutputStream os = null;
			ServiceStatusException se = null;
			try {
				if (params != null && params.size() > 0) {
					StringBuilder p = new StringBuilder();
					for (Object param : params) {
						KeyValuePair k = (KeyValuePair) param;
						if (p.length() != 0) {
							p.append("&");
						}
						p.append(AppUtils.urlEncode(k.getKey()));
						p.append("=");
						p.append(AppUtils.urlEncode(k.getValue()));
					}
					// Same encoding as HttpGetRequest. For example, [(id,7)] adds "&id=7" to url
					// and rewrites the field.
					url += "&" + p.toString();
				}

				request = new HttpGet(serverUrl(url));
				HttpResponse resp = null;
				String hostName = Proxy.getDefaultHost();
				int port = Proxy.getDefaultPort();
				// -1 means no system proxy port, so 80 is used.
				if (port == -1) {
					port = 80;
				}
				// The proxy route is applied only for a mobile network and is cleared when no
				// default host exists.
				if (proxy != null && proxy.isMobile()) {
					if (hostName != null) {
						HttpHost proxy = new HttpHost(hostName, port, "http");
						httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
					} else {
						httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
					}
				}

				request.setHeader("User-Agent", "android_bus;" + AppConfig.clientVersion + ";" + AppConfig.deviceModel + ";" + AppConfig.osVersion + ";" + AppConfig.channel);
				request.setHeader("token", token);
				// The connect and read timeouts are set as in HttpGetRequest; no charset is set, so the
				// client's default applies.
				request.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout);
				request.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);
				resp = httpClient.execute(request);
				int httpCode = resp.getStatusLine().getStatusCode();

				// Only status 200 is parsed; every other status becomes code 8 with no status
				// number in the message.
				if (httpCode == HttpStatus.SC_OK) {
					os = new ByteArrayOutputStream();
					resp.getEntity().writeTo(os);

					try {
						Object result = null;
						if (handler != null) {
							if (parserKey.equalsIgnoreCase("")) {
								result = handler.handle(os, params, url);
							} else {
								result = handler.handle(os, params, parserKey);
							}
							// A null callback with a non-empty result ends with no report and
							// falls through to super.run().
							if (callback != null && result != null) {
								callback.onSuccess(result);
								// a delivered result ends the task without super.run()
								return;
							} else {
								if (result == null || "".equals(result.toString())) {
									se = new ServiceStatusException(8, "网络连接异常");
									// reported here when notifyOnError is false; the finally block reports it otherwise
									if (callback != null && !notifyOnError) {
										callback.onError(se);
									}
								}
							}
						}
					} finally {
						os.close();
					}
				} else {
					// The status code is dropped from the message here.
					se = new ServiceStatusException(8, "网络连接异常");
				}
			} catch (IllegalArgumentException e) {
				se = new ServiceStatusException(8, "网络连接异常");
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				// Connect and read timeouts share code 6; the message tells them apart.
				se = new ServiceStatusException(6, "网络连接超时");
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				se = new ServiceStatusException(6, "网络读取超时");
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				se = new ServiceStatusException(6, "编码错误");
				e.printStackTrace();
			} catch (HttpHostConnectException e) {
				// Code 2 separates a refused host connection from the general code 8.
				se = new ServiceStatusException(2, "网络连接异常");
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				se = new ServiceStatusException(8, "网络连接异常");
				e.printStackTrace();
			} catch (IOException e) {
				// The more specific IOException subclasses above must stay before this catch to
				// keep their codes.
				se = new ServiceStatusException(8, "网络连接异常");
				e.printStackTrace();
			} finally {
				// With notifyOnError false, only the empty-result case is reported, inside the
				// parse block; all other errors go unreported.
				if (se != null && notifyOnError && callback != null) {
					callback.onError(se);
				}
			}
			super.run();
		}
	}

}
