/*
 * Runs one HTTP GET as an HttpTask. run() appends the URL-encoded params to url, builds the
 * request through serverUrl, adds identity and token headers plus timeouts, and executes it with
 * this task's own DefaultHttpClient. A 200 body is buffered and passed to the ResponseHandler, and
 * a non-null result goes to callback.onSuccess. A non-200 status and each caught failure become a
 * ServiceStatusException with a numeric code. The finally block passes it to callback.onError when
 * notifyOnError is set, then shuts the client's connection manager down on every path, including a
 * successful return.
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
import org.apache.http.params.CoreProtocolPNames;

import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.exception.ServiceStatusException;
import com.ellaza.rainbowbus.util.AppUtils;

public class HttpGetRequest extends HttpTask {

	private final String tag = HttpGetRequest.class.getSimpleName();
	/**
	 * Raw list whose elements run() casts to KeyValuePair; a null or empty list leaves url
	 * unchanged.
	 */
	List params;
	DefaultHttpClient httpClient;
	/**
	 * run() touches the client's proxy setting only when this is non-null and isMobile() is true.
	 */
	NetworkState proxy;
	/**
	 * When false, the finally block in run() does not call onError, so failures are not reported.
	 */
	private boolean notifyOnError = true;
	/**
	 * Sent as the token header; stays empty unless the six-argument constructor supplies it.
	 */
	private String token = "";
	/**
	 * When non-empty it replaces url as the third argument to handler.handle.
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
	 * */
	public HttpGetRequest(ResponseHandler handler, String url, List params, ResultCallback callback) {
		this.handler = handler;
		this.url = url;
		this.params = params;
		this.callback = callback;

		// A new object always has a null client here, so every task gets its own
		// DefaultHttpClient.
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		if (proxy != null && proxy.isMobile()) {
			HttpHost proxy = new HttpHost(this.proxy.getApn(), Integer.valueOf(this.proxy.getApn()));
			request.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
	}
	
	/**
	 * @param handler
	 *            解析
	 * @param url
	 *            地址
	 * @param params
	 *            请求参数
	 * @param callback
	 *            回调
	 * @param token
	 * @param parserKey
	 * */
	public HttpGetRequest(ResponseHandler handler, String url, List params, ResultCallback callback, String token, String parserKey) {
		this.handler = handler;
		this.url = url;
		this.params = params;
		this.callback = callback;
		this.token = token;
		this.parserKey = parserKey;

		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		if (proxy != null && proxy.isMobile()) {
			HttpHost proxy = new HttpHost(this.proxy.getApn(), Integer.valueOf(this.proxy.getApn()));
			request.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
	}

	/**
	 * Leaves token and parserKey empty, so requests send an empty token header and the handler is
	 * keyed by url.
	 */
	public HttpGetRequest(ResponseHandler handler, String url, List params, ResultCallback callback, boolean notifyOnError) {
		this.handler = handler;
		this.url = url;
		this.params = params;
		this.callback = callback;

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
		ByteArrayOutputStream os = null;
		ServiceStatusException se = null;
		try {
			// Pairs are joined as key=value with '&' and both parts encoded. For example,
			// [(a,1),(b,2)] gives "a=1&b=2", which is added to url after another '&'.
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
				// url itself is rewritten, so the handler later receives the extended url.
				url += "&" + p.toString();
			}
			
			System.out.println("--url-->" + url);
			request = new HttpGet(serverUrl(url));
			
			HttpResponse resp = null;
			String hostName = Proxy.getDefaultHost();
			// -1 means no system proxy port is set, so 80 is used instead.
			int port = Proxy.getDefaultPort();
			if (port == -1) {
				port = 80;
			}
			// On a mobile network a system proxy host becomes the client's default route; without
			// a host any earlier route is removed.
			if (proxy != null && proxy.isMobile()) {
				if (hostName != null) {
					HttpHost proxy = new HttpHost(hostName, port, "http");
					httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				} else {
					httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
				}
			}

			// Fields are joined with ';' after the fixed "android_bus" prefix.
			request.setHeader("User-Agent", "android_bus;" + AppConfig.clientVersion + ";" + AppConfig.deviceModel + ";" + AppConfig.osVersion + ";" + AppConfig.channel);
			request.setHeader("token", token);
			request.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout);
			request.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);
			request.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
			resp = httpClient.execute(request);
			int httpCode = resp.getStatusLine().getStatusCode();

			// Only 200 counts as success; any other status, even another 2xx, is treated as an
			// error.
			if (httpCode == HttpStatus.SC_OK) {
				os = new ByteArrayOutputStream();
				resp.getEntity().writeTo(os);

				try {
					Object result = null;
					if (handler != null) {
						if (parserKey.equalsIgnoreCase("")) {
							result = handler.handle(os, params, url);
						}else{
							result = handler.handle(os, params, parserKey);
						}
						if (callback != null && result != null) {
							callback.onSuccess(result);
							// a delivered result ends the task without super.run()
							return;
						}else {
							// A null or empty-string result becomes code 8. A non-empty result
							// with a null callback reports nothing.
							if (result == null || "".equals(result.toString())) {
								se = new ServiceStatusException(8, "网络连接异常");
							}
						}
					}
				} finally {
					os.close();
				}
			} else {
				// The message carries the status, for example "响应码异常,响应码：404".
				se = new ServiceStatusException(8, "响应码异常,响应码：" + httpCode);
			}
		} catch (IllegalArgumentException e) {
			se = new ServiceStatusException(8, "网络连接异常");
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			se = new ServiceStatusException(6, "网络连接超时");
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			se = new ServiceStatusException(6, "网络读取超时");
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			se = new ServiceStatusException(6, "编码错误");
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			// Code 2 is kept for a refused host connection, apart from the general code 8.
			se = new ServiceStatusException(2, "网络连接异常");
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			se = new ServiceStatusException(8, "网络连接异常");
			e.printStackTrace();
		} catch (IOException e) {
			// This catches any other IOException. The subclasses above must stay before it to keep
			// their own codes.
			se = new ServiceStatusException(8, "网络连接异常");
			e.printStackTrace();
		} finally {
			if (se != null && notifyOnError && callback != null) {
				callback.onError(se);
			}
			httpClient.getConnectionManager().shutdown();
		}
		// Reached only when no result was delivered, because a success returns earlier.
		super.run();
	}
}
