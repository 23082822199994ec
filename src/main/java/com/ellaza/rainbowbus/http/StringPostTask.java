/*
 * Posts a caller-supplied string as a UTF-8 body and passes the bytes of a 200 response to the
 * ResponseHandler, with null params and extra. On mobile networks the request goes through the
 * system default proxy when one is set. Any failure is reported to onError as code 8 with the
 * constructor's errorMessage, and only when notifyOnError is true.
 */
package com.ellaza.rainbowbus.http;

import android.content.Context;
import android.net.Proxy;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.exception.ServiceStatusException;

public class StringPostTask extends HttpTask {

	private final String tag = "AsyncHttpPostStream";

	private HttpClient httpClient;
	private NetworkState networkHelper;
	// post数据
	private String body = null;
	// 错误时是否通知
	private boolean notifyOnError = true;
	// 错误时返回信息
	private String errorMessage;

	public StringPostTask(ResponseHandler handler, String url, String body,
			ResultCallback callback, Context context, boolean notifyOnError, String errorMessage) {
		this.handler = handler;
		this.url = url;
		this.body = body;
		this.callback = callback;
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		if (networkHelper == null) {
			networkHelper = new NetworkState(context);
		}
		this.notifyOnError = notifyOnError;
		this.errorMessage = errorMessage;
	}

	public void run() {
		ServiceStatusException error = null;
		try {
			HttpPost httpPost = new HttpPost(serverUrl(url));
			// The system proxy applies only when networkHelper reports a mobile connection. A port
			// of -1 defaults to 80, and with no proxy host any earlier default-proxy setting is
			// removed. On other networks the client params stay as they are.
			String host = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort() == -1 ? 80 : Proxy
					.getDefaultPort();
			if (networkHelper != null && networkHelper.isMobile()) {
				if (host != null) {
					HttpHost proxy = new HttpHost(host, port, "http");
					httpClient.getParams().setParameter("http.route.default-proxy", proxy);
				} else {
					httpClient.getParams().removeParameter("http.route.default-proxy");
				}
			}
			// These per-request limits use the inherited connectTimeout and socketTimeout, 20000
			// ms each by default.
			httpPost.getParams().setParameter("http.connection.timeout",
					Integer.valueOf(connectTimeout));
			httpPost.getParams().setParameter("http.socket.timeout",
					Integer.valueOf(socketTimeout));
			httpPost.getParams().setParameter(
					"http.protocol.content-charset", "UTF-8");
			httpPost.setHeader("User-Agent",
					"android_bus;" + AppConfig.appVersion + ";" + AppConfig.osVersion + ";" + AppConfig.deviceModel + ";"
							+ AppConfig.channel);
			httpPost.setEntity(new StringEntity(body, "UTF-8"));
			org.apache.http.HttpResponse httpResponse = httpClient
					.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				try {
					httpResponse.getEntity().writeTo(output);
					if (handler != null) {
						// With a null handler nothing is reported: no error is set and no callback
						// runs.
						Object result = handler.handle(output, null, null);
						if (callback != null && result != null) {
							callback.onSuccess(result);
						} else if (result == null
								|| "".equals(result.toString())) {
							error = new ServiceStatusException(8, "网络连接异常");
						} else {
							error = null;
						}
					}
				} finally {
					output.close();
				}

			} else {
				error = new ServiceStatusException(8, "网络连接异常");
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A single catch covers every exception, so timeouts and bad input alike end as code
			// 8.
			error = new ServiceStatusException(8, "网络连接异常");
		} finally {
			if (error != null) {
				if (notifyOnError) {
					if (callback != null) {
						// The specific error is dropped. onError gets code 8 with errorMessage,
						// which is null if the constructor received null.
						callback.onError(new ServiceStatusException(8, this.errorMessage));
					}
				}
			}
			// The client is shut down whatever the outcome.
			httpClient.getConnectionManager().shutdown();
		}
		super.run();
	}
}
