/*
 * Sends a multipart POST in which each key/value pair becomes a UTF-8 text part, and reports the
 * outcome through ResultCallback. The constructor stores the handler, url, params and callback,
 * creates the HTTP client and takes the token. run() builds the request with a User-Agent made
 * from AppConfig values and a token header, then executes it. On a 200 reply it buffers the body
 * and passes it to the ResponseHandler. Any failure becomes a ServiceStatusException that is sent
 * to onError, and the client's connection manager is shut down on every path.
 */
package com.ellaza.rainbowbus.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.exception.ServiceStatusException;

/**
 * 执行url请求并回调ResultCallback的任务类,执行成功时，将调用ResponseHandler的handle方法对response进行处理，
 * 处理之后的结果只要不为null，将回调ResultCallback的OnSuccess方法，否则回调OnError方法， 若执行过程中有异常（如连接异常，编码异常等），则回调OnError方法
 *  
 */
public class MultipartPostTask extends HttpTask {
	private final String tag = MultipartPostTask.class.getSimpleName();
	DefaultHttpClient httpClient;
	NetworkState networkChecker;
	List params = null;
	private String responseKey;
	private String token = null;

	private boolean notifyListener = true;

	/**
	 * 执行post提交的任务
	 * 
	 * @param handler
	 *            对http返回结果进行处理的的handler
	 * @param url
	 *            要访问的url
	 * @param params
	 *            请求的参数列表
	 * @param callback
	 *            用于处理加载成功或则失败的回调结果
	 * @param context
	 *            上下文对象
	 */
	public MultipartPostTask(ResponseHandler handler, String url, List params,
			ResultCallback callback, Context context, String token) {
		this.handler = handler;
		this.url = url;
		this.params = params;
		this.callback = callback;
		// The field is always null at this point, so each task instance gets its own client, which
		// run() shuts down at the end.
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		if (networkChecker == null) {
			networkChecker = new NetworkState(context);
		}
		this.token = token;
	}

	@Override
	public void run() {
		ServiceStatusException se = null;
		try {
			HttpPost httpPost = new HttpPost(serverUrl(url));
			// Sets both the connect timeout and the read timeout to 10 seconds; a timeout surfaces
			// as one of the timeout catches below.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10 * 1000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10 * 1000);

			MultipartEntity mutiPartEntity = new MultipartEntity();
			if (params != null && params.size() > 0) {
				for (int i = 0; i < params.size(); i++) {
					KeyValuePair param = (KeyValuePair) params.get(i);
					String value = null;
					// A null value is sent as an empty part, so the key is still present in the
					// request.
					if (param.getValue() == null) {
						value = "";
					} else {
						value = param.getValue();
					}
					mutiPartEntity.addPart(param.getKey(), new StringBody(value,
							Charset.forName("UTF-8")));
				}
			}
			httpPost.setEntity(mutiPartEntity);
			httpPost.setHeader(
					"User-Agent",
					"android_bus;" + AppConfig.clientVersion + ";" + AppConfig.deviceName + ";"
							+ AppConfig.osVersion + ";" + AppConfig.clientChannel);
			httpPost.setHeader("token", token);

			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				ByteArrayOutputStream bb = new ByteArrayOutputStream();
				response.getEntity().writeTo(bb);
				// The handler receives the raw body, the original params and responseKey, which
				// this class never assigns.
				Object result =handler.handle(bb, params, responseKey);
				if (callback != null && result != null) {
					// Returning here still runs the finally block, which shuts down the client
					// without calling onError, but it skips super.run().
					callback.onSuccess(result);
					return;
				} else if (result == null || "".equals(result.toString())) {
					se = new ServiceStatusException(8, "网络连接异常");
				}
			} else {
				se = new ServiceStatusException(8, "网络连接异常");
			}
		} catch (IllegalArgumentException e) {
			se = new ServiceStatusException(8, "参数错误");
		} catch (ConnectTimeoutException e) {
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
			// notifyListener is never changed in this class, so onError fires whenever an error
			// was recorded and a callback exists.
			if (se != null && notifyListener && callback != null) {
				callback.onError(se);
			}
			httpClient.getConnectionManager().shutdown();
		}
		super.run();
	}
}
