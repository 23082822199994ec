/*
 * Runs one HTTP request on the task's thread and turns the outcome into a callback. The
 * constructors choose POST, GET or PUT and an optional token header. run() builds a UTF-8 form
 * body from the parameters, applies timeouts and a mobile proxy, executes the request, and passes
 * a 200 body to the parser; a non-null result goes to onSuccess. Each caught failure becomes a
 * ServiceStatusException delivered through onError. The client's connection manager is shut down
 * in a finally block, so a task should not be run twice.
 */
package com.ellaza.rainbowbus.http;

import android.content.Context;
import android.net.Proxy;

import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.exception.ServiceStatusException;
import com.ellaza.rainbowbus.parsehandler.IUserParsherHandler;
import com.ellaza.rainbowbus.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class HttpRequestTask extends HttpTask {

	private final String logTag = "AsyncHttp4User";
	/**
	 * Raw list of NameValuePair entries; run() casts each element, so any other element type fails
	 * with a ClassCastException that no catch handles.
	 */
	List params = null;
	private IUserParsherHandler parser;
	private DefaultHttpClient httpClient;
	NetworkState netState;
	/**
	 * When true, a non-200 reply reports the numeric status as its message (for example "404")
	 * instead of the generic busy text.
	 */
	private boolean reportStatusCode;
	private boolean notifyListener = true;// 默认在异常时通知监听
	private String token;
	/**
	 * 1 sends POST, 2 sends GET and 3 sends PUT; the first constructor always uses 1.
	 */
	private int method;
	/**
	 * When non-null, this replaces the error just before onError, with code 8 and this text.
	 */
	private String errorMessage = null;
	private String extraData = null;
	private boolean parseFlag;

	/**
	 * Form-style constructor: POST, no token header and error notification on; extraData and
	 * parseFlag are forwarded to the parser.
	 */
	public HttpRequestTask(IUserParsherHandler parser, String url,
			List params, ResultCallback callback, Context context,
			String errorMessage, String extraData, boolean parseFlag) {
		this.parser = parser;
		this.url = url;
		this.params = params;
		this.callback = callback;
		this.method = 1;// 默认为Post方式
		this.errorMessage = errorMessage;
		if (httpClient == null)
			httpClient = new DefaultHttpClient();
		if (netState == null)
			netState = new NetworkState(context);
		this.extraData = extraData;
		this.parseFlag = parseFlag;

	}

	/**
	 * Sets the token, the HTTP method and both notification flags explicitly; errorMessage stays
	 * null, so errors keep their own text.
	 */
	public HttpRequestTask(IUserParsherHandler parser, String url,
			List params, ResultCallback callback, Context context, String token,
			int method, boolean notifyListener, boolean reportStatusCode) {
		this.parser = parser;
		this.url = url;
		this.params = params;
		this.token = token;
		this.callback = callback;
		this.method = method;
		if (httpClient == null)
			httpClient = new DefaultHttpClient();
		if (netState == null)
			netState = new NetworkState(context);
		this.notifyListener = notifyListener;
		this.reportStatusCode = reportStatusCode;

	}

	/**
	 * Like the previous constructor, except that notifyListener keeps its default of true.
	 */
	public HttpRequestTask(IUserParsherHandler parser, String url,
			List params, ResultCallback callback, Context context, String token,
			int method, boolean reportStatusCode) {
		this.parser = parser;
		this.url = url;
		this.params = params;
		this.token = token;
		this.callback = callback;
		this.method = method;
		if (httpClient == null)
			httpClient = new DefaultHttpClient();
		if (netState == null)
			netState = new NetworkState(context);
		this.reportStatusCode = reportStatusCode;
	}

	@Override
	public void run() {
		// Holds the failure to report; it stays null on success and whenever nothing needs
		// reporting.
		ServiceStatusException se = null;
		try {
			UrlEncodedFormEntity entityRequest = null;
			if (params != null) {
				// The form entity becomes the body for POST and PUT; GET attaches no entity.
				entityRequest = new UrlEncodedFormEntity(params, "utf-8");
			}
			// Builds a copy of the parameters for logging: pairs (a,1),(b,2) give "a=1&b=2" and
			// texturl "<url>&a=1&b=2". It is only printed and is not sent.
			StringBuilder plainFormData = new StringBuilder();
			if (params != null) {
				for (Iterator iterator = params.iterator(); iterator.hasNext();) {
					NameValuePair pair = (NameValuePair) iterator.next();
					if (plainFormData.length() != 0) {
						plainFormData.append("&");
					}
					plainFormData.append(AppUtils.urlEncode(pair.getName()));
					plainFormData.append("=");
					plainFormData.append(AppUtils.urlEncode(pair.getValue()));

				}
			}
			String texturl = url + "&" + plainFormData.toString();
			System.out.println("--texturl-->" + texturl);

			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout);

			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, socketTimeout);
			HttpPost httpPost = null;
			HttpGet httpGet = null;
			HttpPut httpPut = null;

			if (this.method == 1) {
				httpPost = new HttpPost(serverUrl(url));
				httpPost.setEntity(entityRequest);
				if (this.token != null) {
					httpPost.setHeader("token", token);
				}
			} else if (this.method == 2) {
				httpGet = new HttpGet(serverUrl(url));
				if (this.token != null) {
					httpGet.setHeader("token", token);
				}
			} else if (this.method == 3) {
				httpPut = new HttpPut(serverUrl(url));
				httpPut.setEntity(entityRequest);
				if (this.token != null) {
					httpPut.setHeader("token", token);
				}
			}

			// 设备wap代理
			String proxyHost = Proxy.getDefaultHost();
			// A port of -1 means no port is configured, so 80 is used.
			int proxyPort = Proxy.getDefaultPort() == -1 ? 80
					: Proxy.getDefaultPort();
			// Only mobile connections change the proxy: a set host routes through it, and an unset
			// host clears any proxy. Other connection types leave the client parameters as they
			// are.
			if (netState != null && netState.isMobile()) {
				if (proxyHost != null) {
					HttpHost httpHost = new HttpHost(proxyHost, proxyPort,
							"http");
					httpClient.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, httpHost);
				} else {
					httpClient.getParams().removeParameter(
							ConnRoutePNames.DEFAULT_PROXY);
				}
			}

			HttpResponse response = null;
			if (this.method == 1) {
				// Identifies the client as "android_bus;" followed by the app version, device id,
				// OS version and channel, separated by semicolons.
				httpPost.setHeader("User-Agent", "android_bus;"
						+ AppConfig.appVersion + ";" + AppConfig.deviceId
						+ ";" + AppConfig.osVersion + ";" + AppConfig.channel);
				response = httpClient.execute(httpPost);
			} else if (this.method == 2) {
				httpGet.setHeader("User-Agent", "android_bus;"
						+ AppConfig.appVersion + ";" + AppConfig.deviceId
						+ ";" + AppConfig.osVersion + ";" + AppConfig.channel);
				response = httpClient.execute(httpGet);
			} else if (this.method == 3) {
				httpPut.setHeader("User-Agent", "android_bus;"
						+ AppConfig.appVersion + ";" + AppConfig.deviceId
						+ ";" + AppConfig.osVersion + ";" + AppConfig.channel);
				response = httpClient.execute(httpPut);
			}
			// Only 200 counts as success; any other status, including other 2xx codes, becomes a
			// code 8 error.
			int statuCode = response.getStatusLine().getStatusCode();
			if (statuCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// Buffers the whole body in memory so the parser receives it as one byte stream.
				entity.writeTo(bos);
				try {
					if (parser != null) {
						Object result = parser.handle(bos, params, extraData,
								parseFlag);
						// Returning here skips super.run(). The outer finally still shuts down the
						// connection manager, and because se is null, onError is not called.
						if (callback != null && result != null) {
							callback.onSuccess(result);
							// 成功时直接返回,不调用 super.run()
							return;
						} else {
							// A null result, or one whose string form is empty, is reported as a
							// connection error. A non-null result with no callback produces no
							// error.
							if(result == null || "".equals(result.toString())){
								se = new ServiceStatusException(8,
										"网络连接异常");
							}
						}

					}
				} finally {
					bos.close();
				}
			} else {
				se = reportStatusCode ? new ServiceStatusException(
						8, statuCode + "")
						: new ServiceStatusException(
								8, "服务器繁忙,请稍后再试");
			}
		} catch (IllegalArgumentException e) {
			// Raised, for example, when the request constructor cannot parse the URL into a URI.
			se = new ServiceStatusException(8, "网络连接异常");
		} catch (ConnectTimeoutException cte) {
			// These catches must come before IOException, which every remaining exception type
			// here extends. Timeouts and the encoding error map to code 6, and host connection
			// failures map to code 2.
			se =  new ServiceStatusException(
					6, "网络连接超时");
		} catch (SocketTimeoutException ste) {
			se = new ServiceStatusException(
					6, "网络读取超时");
		} catch (UnsupportedEncodingException uee) {
			se = new ServiceStatusException(6, "编码错误");
		} catch (HttpHostConnectException e) {
			se = (new ServiceStatusException(2, "网络连接异常"));
		} catch (ClientProtocolException e) {
			se = new ServiceStatusException(8, "网络连接异常");
		} catch (IOException ioe) {
			se = new ServiceStatusException(8, "网络连接异常");
		} finally {
			// Runs after success, after a caught failure and after an uncaught runtime exception,
			// releasing the client's connections.
			httpClient.getConnectionManager().shutdown();
			if (se != null && notifyListener && callback != null) {
				// Worked case: a read timeout with errorMessage set is reported as code 8 with
				// that message, not as code 6.
				if (errorMessage != null)
					se = new ServiceStatusException(
							8, errorMessage);
				callback.onError(se);
			}
		}
		// Reached on every path except a delivered success or an uncaught runtime exception.
		super.run();
	}
}
