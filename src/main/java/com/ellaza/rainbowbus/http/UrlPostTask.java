/*
 * Sends a POST whose parameters go into the URL as a query string, and reports the outcome through
 * ResultCallback. The constructors chain into the seven-argument one, and the shorter overloads
 * then override notifyListener or handleKey. run() appends the parameters to the url field,
 * URL-encoding them unless setEncodeParams(false) was called. On a mobile network it points the
 * client at the system default proxy. It then passes a 200 reply body to the ResponseHandler.
 * Errors become a ServiceStatusException that goes to onError, optionally with a caller-supplied
 * message.
 */
package com.ellaza.rainbowbus.http;

import android.content.Context;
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;

import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.exception.ServiceStatusException;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * 执行url请求并回调ResultCallback的任务类,执行成功时，将调用ResponseHandler的handle方法对response进行处理，
 * 处理之后的结果只要不为null，将回调ResultCallback的OnSuccess方法，否则回调OnError方法， 若执行过程中有异常（如连接异常，编码异常等），则回调OnError方法
 *
 */
public class UrlPostTask extends HttpTask {
	private final String tag = UrlPostTask.class.getSimpleName();
	DefaultHttpClient httpClient;
	NetworkState networkChecker;
	List params = null;
	/**
	 * An empty handleKey means the handler receives the url as it was before the parameters were
	 * appended.
	 */
	private String handleKey = "";

	private boolean notifyListener = true;

	private boolean useCustomError;
	private String errorMessage;
	private boolean encodeParams = true;

	/**
	 * Must be called before run(), because encoding is decided while the query string is built.
	 */
	public void setEncodeParams(boolean encodeParams) {
		this.encodeParams = encodeParams;
	}

	/**
	 * 执行post提交的任务
	 * @param handler 对http返回结果进行处理的的handler
	 * @param url 要访问的url
	 * @param params 请求的参数列表
	 * @param callback 用于处理加载成功或则失败的回调结果
	 * @param context 上下文对象
	 */
	public UrlPostTask(ResponseHandler handler,
			String url, List params,
			ResultCallback callback, Context context) {
		// Passing an empty handleKey makes the handler receive the original url.
		this(handler, url, params, callback, context, "");
	}

	/**
	 * 执行post提交的任务
	 * @param handler 对http返回结果进行处理的的handler
	 * @param url 要访问的url
	 * @param params 请求的参数列表
	 * @param callback 用于处理加载成功或则失败的回调结果
	 * @param context 上下文对象
	 * @param notifyListener 出错时是否回调OnError方法
	 */
	public UrlPostTask(ResponseHandler handler,
			String url, List params,
			ResultCallback callback, Context context,
			boolean notifyListener) {
		// A false notifyListener suppresses onError completely; onSuccess is still called.
		this(handler, url, params, callback, context, false, null);
		this.notifyListener = notifyListener;
	}

	
	/**
	 * 执行post提交的任务
	 * @param handler 对http返回结果进行处理的的handler
	 * @param url 要访问的url
	 * @param params 请求的参数列表
	 * @param callback 用于处理加载成功或则失败的回调结果
	 * @param context 上下文对象
	 * @param handleKey 该字段不为空时代替url传给handler的handle方法
	 */
	public UrlPostTask(ResponseHandler handler,
			String url, List params,
			ResultCallback callback, Context context,
			String handleKey) {
		// This overload does not change handleKey. If it is called with an empty string, the
		// handler falls back to the original url.
		this(handler, url, params, callback, context, false, null);

		this.handleKey = handleKey;
	}
	
	/**
	 * 执行post提交的任务
	 * @param handler 对http返回结果进行处理的的handler
	 * @param url 要访问的url
	 * @param params 请求的参数列表
	 * @param callback 用于处理加载成功或则失败的回调结果
	 * @param context 上下文对象
	 * @param useCustomError 出错时是否使用自定义的错误信息
	 * @param errorMessage 自定义的错误信息
	 */
	public UrlPostTask(ResponseHandler handler,
			String url, List params,
			ResultCallback callback, Context context,
			boolean useCustomError, String errorMessage) {
		this.handler = handler;
		this.url = url;
		this.params = params;
		this.callback = callback;
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		if (networkChecker == null) {
			networkChecker = new NetworkState(context);
		}

		this.useCustomError = useCustomError;
		this.errorMessage = errorMessage;
	}

	@Override
	public void run() {
		ServiceStatusException se = null;
		try {
			// url before the query parameters are appended, passed to the handler
			String originalUrl = url;
			if (params != null && params.size() > 0) {
				String temp = "";
				StringBuilder sb = new StringBuilder();
				for (int i = 0, len = params.size(); i < len; i++) {
					KeyValuePair vp = (KeyValuePair) params.get(i);
					if (sb.length() != 0) {
						sb.append("&");
					}
					if (encodeParams) {
						sb.append(AppUtils.urlEncode(vp.getKey())).append("=").append(AppUtils.urlEncode(vp.getValue()));
					} else {
						sb.append(vp.getKey()).append("=").append(vp.getValue());
					}
				}
				temp = sb.toString();
				// Parameters are always joined with "&", so the url is expected to already contain
				// a query; for example, url "api?x=1" with pairs (id,5),(t,2) becomes
				// "api?x=1&id=5&t=2".
				url += "&" + temp;
			}
			System.out.println("---->"+url);
			HttpPost httpPost = new HttpPost(serverUrl(url));
			String proxyHost = Proxy.getDefaultHost();
			int proxyPort = Proxy.getDefaultPort();
			// Proxy.getDefaultPort returns -1 when no proxy is configured; in that case port 80 is
			// used.
			proxyPort = proxyPort == -1 ? 80 : proxyPort;
			if (networkChecker != null) {
				// Proxy settings are adjusted only on a mobile connection. On other connections
				// the client's parameters are left as they are.
				if (networkChecker.isMobile()) {
					if (proxyHost != null) {
						HttpHost proxyHttpHost = new HttpHost(proxyHost,
								proxyPort, "http");
						httpClient.getParams().setParameter(
								ConnRoutePNames.DEFAULT_PROXY, proxyHttpHost);
					} else {
						httpClient.getParams().removeParameter(
								ConnRoutePNames.DEFAULT_PROXY);
					}
				}
			}
			// connectTimeout and socketTimeout come from HttpTask and are set on this request
			// only, not on the client.
			httpPost.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout);
			httpPost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					socketTimeout);
			httpPost.getParams().setParameter(
					CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
			httpPost.setHeader(
					"User-Agent",
					"android_bus;" + AppConfig.clientVersion + ";" + AppConfig.deviceName + ";"
							+ AppConfig.osVersion+ ";" + AppConfig.clientChannel);
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				ByteArrayOutputStream bb = new ByteArrayOutputStream();
				response.getEntity().writeTo(bb);
				try {
					Object result = null;
					if (handler != null) {
						// The handler's third argument is the pre-append url unless a handleKey
						// was supplied.
						if ("".equals(handleKey)) {
							result = handler.handle(bb, params, originalUrl);
						} else {
							result = handler.handle(bb, params, handleKey);
						}

						if (callback != null && result != null) {
							callback.onSuccess(result);
							// As in the multipart task, a successful return skips super.run(),
							// while the outer finally still runs without reporting an error.
							return;
						} else if (result == null || "".equals(result.toString())) {
							se = new ServiceStatusException(8, "网络连接异常");
						}
					}
				} finally {
					// The buffer is closed whether or not the handler throws.
					bb.close();
				}
			} else {
				se = new ServiceStatusException(8, "网络连接异常");
				if (response.getEntity() != null) {
					// The unread body of a non-200 reply is consumed before the connection manager
					// is shut down; the shutdown happens only on this path.
					response.getEntity().consumeContent();
				}
				httpClient.getConnectionManager().shutdown();
			}
		} catch (IllegalArgumentException e) {
			se = new ServiceStatusException(8, "网络连接异常");
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			se = new ServiceStatusException(6, "网络连接超时");
		} catch (SocketTimeoutException e) {
			se = new ServiceStatusException(6, "网络读取超时");
		} catch (UnsupportedEncodingException e) {
			se = new ServiceStatusException(6, "编码错误");
		} catch (HttpHostConnectException e) {
			se = new ServiceStatusException(2, "网络连接异常");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Protocol errors are logged and reported through onError.
			se = new ServiceStatusException(8, "网络连接异常");
		} catch (IOException e) {
			se = new ServiceStatusException(8, "网络连接异常");
			e.printStackTrace();
		} finally {
			if (se != null && notifyListener && callback != null) {
				if (useCustomError) {
					// The custom message replaces whatever error was recorded, and the code is
					// always 8 in that case.
					se = new ServiceStatusException(8, errorMessage);
				}
				callback.onError(se);
			}
		}
		super.run();
	}
}
