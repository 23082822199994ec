/*
 * Sends one POST built from a list of KeyValuePair parameters, as either a UTF-8 multipart body
 * that may carry an image file or a URL-encoded form. The bytes of a 200 response go to the
 * ResponseHandler, and a non-null result goes to the ResultCallback's onSuccess. A non-200 status,
 * an unusable result or a caught network or encoding exception becomes a ServiceStatusException
 * passed to onError. Each constructor gives the task its own DefaultHttpClient, and run shuts that
 * client's connection manager down in its finally block.
 */
package com.ellaza.rainbowbus.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.exception.ServiceStatusException;
import com.ellaza.rainbowbus.util.AppUtils;

public class PostTask extends HttpTask {
	private final String tag = PostTask.class.getSimpleName();

	// 请求参数
	List params = null;
	// 上传的图片
	private File imageFile = null;
	// Header参数token
	private String token = null;
	// 错误时是否通知
	private boolean notifyOnError = true;
	// 请求参数为Form格式
	private boolean formEncoded = false;
	// 是否使用自定义Error
	private boolean useCustomError;
	// 错误时返回
	private String errorMessage;

	DefaultHttpClient httpClient;

	// 网络助手
	NetworkState networkHelper;

	/**
	 * 请求参数外加上传文件
	 */
	public PostTask(ResponseHandler handler, String url, List params, ResultCallback callback,Context context,
			File imageFile) {
		this.handler = handler;
		this.url = url;
		this.imageFile = imageFile;
		this.params = params;
		this.callback = callback;
		// No field initializer sets httpClient or networkHelper, so both checks pass here and in
		// every constructor, and each task gets a fresh client.
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		if (networkHelper == null) {
			networkHelper = new NetworkState(context);
		}
	}
	
	/**
	 * Adds a token. When a file is sent, run puts the token in a header and names the file part
	 * icon instead of imgFile.
	 */
	public PostTask(ResponseHandler handler, String url, List params, ResultCallback callback, Context context,
			File imageFile, String token) {
		this.handler = handler;
		this.url = url;
		this.imageFile = imageFile;
		this.params = params;
		this.callback = callback;
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		if (networkHelper == null) {
			networkHelper = new NetworkState(context);
		}
		this.token = token;
	}

	/**
	 * Sends no file. With formEncoded true, the parameters go as an
	 * application/x-www-form-urlencoded body instead of multipart parts.
	 */
	public PostTask(ResponseHandler handler,String url,List params,ResultCallback callback,Context context,boolean formEncoded){
		this.handler = handler;
		this.url = url;
		this.formEncoded = formEncoded;
		this.params = params;
		this.callback = callback;
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		if (networkHelper == null) {
			networkHelper = new NetworkState(context);
		}
	}
	
	/**
	 * With useCustomError true, any failure reaches onError as code 8 carrying errorMessage, in
	 * place of the specific error.
	 */
	public PostTask(ResponseHandler handler,String url,List params,ResultCallback callback,Context context,boolean formEncoded,boolean useCustomError,String errorMessage){
		this.handler = handler;
		this.url = url;
		this.imageFile = null;
		this.params = params;
		this.callback = callback;
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		if (networkHelper == null) {
			networkHelper = new NetworkState(context);
		}		
		this.formEncoded = formEncoded;
		this.useCustomError = useCustomError;
		this.errorMessage = errorMessage;
	}
	
	/**
	 * 设置参数，回调方法中使用
	 */
	private String extra;
	public void setExtra(String extra){
		this.extra = extra;
	}

	/**
	 * Does blocking network I/O on the calling thread. params must be non-null, because the first
	 * loop calls iterator() on it before any null check, and NullPointerException is not among the
	 * caught exceptions.
	 */
	public void run() {
		ServiceStatusException error = null;
		try {
			// 拼装url地址以及参数
			StringBuilder buffer = new StringBuilder();
			for ( Iterator iterator = params.iterator(); iterator
					.hasNext();) {
				// Every element must be a KeyValuePair. Any other type fails this cast with a
				// ClassCastException, which run does not catch.
				KeyValuePair pair = (KeyValuePair) iterator.next();
				if (buffer.length() != 0)
					buffer.append("&");

				buffer.append(AppUtils.urlEncode(pair.getKey()));
				buffer.append("=");
				buffer.append(AppUtils.urlEncode(pair.getValue()));
			}

			// 拼接结果未被使用
			new StringBuilder(String.valueOf(url)).append("&")
					.append(buffer.toString()).toString();

			HttpPost post = new HttpPost(serverUrl(url));
			
			// Both limits are 10 s, given in milliseconds, and they are applied to this task's own
			// client params.
			int CONNECTION_TIMEOUT = 10*1000;    
			int SO_TIMEOUT = 10*1000;       
			HttpParams httpParameters = httpClient.getParams();    
			HttpConnectionParams.setConnectionTimeout(httpParameters,CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters,SO_TIMEOUT);		
			


			MultipartEntity entity = new MultipartEntity();

			// In multipart mode, each parameter becomes a UTF-8 text part, and a null value is
			// sent as an empty string.
			if (!formEncoded) {
				if (params != null && params.size() > 0) {
					for (Object object : params) {
						KeyValuePair p = (KeyValuePair) object;
						String value = (p.getValue() == null ? ""
								: p.getValue());
						entity.addPart(p.getKey(), new StringBody(value,
								Charset.forName("UTF-8")));
					}
				}
			}
			
			// Only form mode fills nvps. urlEntity is built either way but is attached only when
			// formEncoded is true.
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();  
			if (formEncoded){
				if (params != null && params.size() > 0) {
					for (KeyValuePair p : (List<KeyValuePair>)params) {
						String value = (p.getValue() == null ? "" : p.getValue());
						nvps.add(new BasicNameValuePair(p.getKey(), value));
					}
				}					
			}
			UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(nvps,HTTP.UTF_8);		
			
			// The file is added as image/png only if it exists on disk, and a missing file is
			// skipped without error. It joins the multipart entity, so it reaches the request only
			// when formEncoded is false.
			if (imageFile != null) {
				FileBody body = new FileBody(imageFile, "image/png");
				if (body.getFile().exists()) {
					if (token != null) {
						post.setHeader("token", token);
						entity.addPart("icon", body);
					} else {
						entity.addPart("imgFile", body);
					}
				}
			}

			if (!formEncoded)
				post.setEntity(entity);
			else
				post.setEntity(urlEntity);
			// The User-Agent has five semicolon-separated fields: the fixed android_bus marker,
			// then app version, OS version, device model and channel from AppConfig.
			post.setHeader("User-Agent","android_bus;"+AppConfig.appVersion+";"+AppConfig.osVersion+";"+AppConfig.deviceModel+";"+AppConfig.channel);
			org.apache.http.HttpResponse httpResponse = httpClient
					.execute(post);
			// Only status 200 is read. Any other status, such as 404 or 500, becomes code 8
			// without reading the body.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				httpResponse.getEntity().writeTo(output);
				Object result = handler.handle(output, params,extra);
				// Callback set and result non-null calls onSuccess. A null result, or a null
				// callback with a result whose toString is empty, sets code 8. A null callback
				// with a non-empty result ends with no error and no call.
				if (callback != null && result != null) {
					callback.onSuccess(result);
				} else if (result == null || "".equals(result.toString())) {
					error = new ServiceStatusException(8, "网络连接异常");
				} else {
					error = null;
				}
			} else {
				error = new ServiceStatusException(8, "网络连接异常");
				
			}
		} catch (IllegalArgumentException e) {
			// HttpPost's constructor throws IllegalArgumentException for a malformed address, and
			// that case lands here as code 8.
			error = new ServiceStatusException(8, "参数错误");
		} catch (ConnectTimeoutException e) {
			// The timeout, encoding, host-connect and protocol exceptions are all IOException
			// subtypes. They must come before the final IOException clause to keep their own
			// codes: 6 for timeouts and encoding, 2 for an unreachable host, 8 otherwise.
			error = new ServiceStatusException(6, "网络连接超时");
		} catch (SocketTimeoutException e) {
			error = new ServiceStatusException(6, "网络读取超时");
		} catch (UnsupportedEncodingException e) {
			error = new ServiceStatusException(6, "编码错误");
		} catch (HttpHostConnectException e) {
			error = new ServiceStatusException(2, "网络连接异常");
		} catch (ClientProtocolException e) {
			error = new ServiceStatusException(8, "网络连接异常");
			e.printStackTrace();
		} catch (IOException e) {
			error = new ServiceStatusException(8, "网络连接异常");
			e.printStackTrace();
		} finally {
			// When a callback is set, every recorded error reaches onError. useCustomError
			// replaces it with code 8 and errorMessage.
			if (error != null) {
				if (notifyOnError) {
					if (callback != null) {
						if (this.useCustomError) {
							callback.onError(new ServiceStatusException(8, this.errorMessage));
						} else {
							callback.onError(error);
						}						
					}
				}

			}
			// This runs after success and failure alike and releases the connections of this
			// task's client.
			httpClient.getConnectionManager().shutdown();
		}
		// HttpTask.run has an empty body, so this call adds no work.
		super.run();

	}
}
