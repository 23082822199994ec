/*
 * Runs one HTTP request on a background task and passes the result to a callback. The caller sets
 * the URL, result type, method, body and listeners, then starts the task. doInBackground calls
 * runingGetData, which checks the active network for a carrier WAP proxy, may poll until a
 * connectivity broadcast clears the wait flag, and then calls the byte-array, stream or string
 * fetcher chosen by type. Each fetcher builds its own client, reports the status code (or a
 * substitute code on failure) to the state listener, and shuts the client down. Static platform,
 * product and version values feed one cached user-agent string shared by all instances.
 */
package com.ellaza.android.maps.net;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.ellaza.android.maps.api.LocalSecurity;
import com.ellaza.android.maps.location.MV;
import com.ellaza.android.maps.util.DebugManager;
import com.ellaza.android.task.AsyncTaskEx;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * An instance holds the settings for one request; the setters write fields that runingGetData
 * later reads on the background thread, so they must be called before the task starts.
 */
public class HttpHandler extends AsyncTaskEx implements ConnectionListener {
	// 异步后台发送http请求接口
	/* 服务器地址 */
	public static final String SERVER_ADDRESS = "http://wireless.example/";

	public static final int Mapbar_Http_ConnectFailed = 0;// 连接失败
	public static final int Mapbar_Http_ConnectSucc = 1;// 连接成功
	public static final int Mapbar_Http_SendRequestFailed = 2;// 发送请求失败
	public static final int Mapbar_Http_Read = 3;// 读取数据
	public static final int Mapbar_Http_ReadFinish = 4;// 读取结束
	public static final int Mapbar_Http_ReadFail = 5;// 读取失败
	/**
	 * These are two separate code sets that reuse the same numbers: type codes (GETBYTES 0,
	 * GETINPUTSTREAM 1, SENDDATA 2, GETSTRING 3) and method codes (POST 0, GET 1), so 0 means
	 * "byte array" in type and "POST" in method.
	 */
	public static final int MAPBAR_HTTP_GETBYTES = 0;
	public static final int MAPBAR_HTTP_GET = 1;
	public static final int MAPBAR_HTTP_POST = 0;
	public static final int MAPBAR_HTTP_GETINPUTSTREAM = 1;
	public static final int MAPBAR_HTTP_SENDDATA = 2;
	public static final int MAPBAR_HTTP_GETSTRING = 3;

	/**
	 * Both timeouts are in milliseconds, so each request waits at most 10 s to connect and 10 s
	 * between reads before the client throws.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int SOCKET_TIMEOUT = 10000;

	/**
	 * Set only when a response arrives; if a request throws before that, the previous value stays
	 * (0 on a fresh instance).
	 */
	private int mStatusCode;// 网络连接状态码
	private boolean isSendHeader;// 是否需要向服务器发送参数
	private HttpHandlerStateListener mHttpHandlerStateListener;// 返回http请求响应码
	private int type = MAPBAR_HTTP_GETBYTES;// 传入获取http类型，默认是byte数组
	private int method = MAPBAR_HTTP_POST;// 默认是POST提交方式
	private byte[] mPostData;// post提交数据,包含要发送的数据内容及格式
	private String url = "";// 从客户端获取URL
	private HttpConnectionListener mHttpConnectionListener;// 网络连接结果回调类
	private ConnectedReceiver mConnectedReceiver;// GPRS网络接收回调类
	private ConnectivityManager mConnMgr;// 判断GPRS网络
	private boolean isUseProxy = false;// 是否使用代理
	private int waitNum = 0;
	private boolean isWaitingForGPRS = false;// 是否需要等待GPRS
	/**
	 * Proxy host used on port 80 when isUseProxy is set; checkNetInfo replaces it for one of the
	 * matched network names.
	 */
	private String PROXY_IP = "10.0.0.172";// 代理服务器IP地址
	private static String mPlatform;
	private static String mProductName;
	private static String mVersion;
	private static String mPackageName;
	/**
	 * Built once under the class lock and then reused by every instance, so later changes to the
	 * static platform, product or version values do not reach it.
	 */
	private static StringBuffer sbUserAgent = null;
	private Context mContext;

	public HttpHandler(Context context) {
		this(context, MAPBAR_HTTP_GETBYTES, MAPBAR_HTTP_POST, false);
	}

	/**
	 * 建立网络连接
	 * 
	 * @param context
	 *            当前上下文对象，用于调用系统服务
	 * @param type
	 *            从网络获取数据的类型，是byte数组、输入流、字符串。
	 * @param method
	 *            提交方法，POST和GET
	 * @param isSendHeader
	 *            是否需要向服务器提交数据
	 */

	public HttpHandler(Context context, int type, int method,
			boolean isSendHeader) {
		mContext = context;
		this.type = type;
		this.method = method;
		this.isSendHeader = isSendHeader;
		// The receiver comes from a shared getInstance call, and its ConnectivityManager is used
		// by checkNetInfo for every request of this handler.
		mConnectedReceiver = ConnectedReceiver.getInstance(mContext);
		mConnMgr = mConnectedReceiver.getConnectivityManager();
	}

	private void checkNetInfo() {
		int iType = -1;
		// getActiveNetworkInfo returns null when there is no active network; the method then
		// leaves the proxy settings untouched.
		NetworkInfo activeInfo = mConnMgr.getActiveNetworkInfo();
		if (activeInfo != null) {
			iType = activeInfo.getType();
			if (iType == ConnectivityManager.TYPE_WIFI) {
			} else if (iType == ConnectivityManager.TYPE_MOBILE) {
				// The extra info of a mobile network is lower-cased before the substring tests, so
				// a match on any of the three names ignores case and any text around the name.
				String info = activeInfo.getExtraInfo();
				if (info != null) {
					info = info.toLowerCase();
					if (info.indexOf("cmwap") != -1) {// 使用移动代理GPRS网络
						isUseProxy = true;
					} else if (info.indexOf("ctwap") != -1) {// 使用电信代理GPRS网络
						isUseProxy = true;
						PROXY_IP = "10.0.0.200";
					} else if (info.indexOf("3gwap") != -1) {// 使用联通代理GPRS网络
						isUseProxy = true;
					}
				}
			}
		}
	}

	/** 连接服务器获取数据 */
	@Override
	public Object doInBackground(Object... params) {
		// The task's own return value is always null; the fetched object reaches the caller only
		// through HttpConnectionListener.downloadEnd.
		runingGetData();
		return null;
	}

	/** 连接服务器，将结果返回回调方法 */
	private void runingGetData() {
		checkNetInfo();
		Object mObject = null;
		// Polls once a second until onReceive clears the flag or the counter passes 10. Starting
		// from waitNum 0, the flag is cleared on the check at 11, and one more sleep follows, so
		// the loop sleeps 12 times, about 12 s.
		if (isWaitingForGPRS) {
			while (isWaitingForGPRS) {
				if (waitNum > 10) {
					isWaitingForGPRS = false;
				}
				waitNum++;
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}
		}

		// A type with no case here, such as MAPBAR_HTTP_SENDDATA, skips every fetch and leaves
		// mObject null.
		switch (type) {
		case MAPBAR_HTTP_GETBYTES:
			mObject = getbytesformNet(url);
			break;
		case MAPBAR_HTTP_GETINPUTSTREAM:
			mObject = getInputStreamFromNet(url);
			break;
		case MAPBAR_HTTP_GETSTRING:
			mObject = getStringFromNet(url);
			break;
		}
		// Runs on the background thread. The fetched object, or null after any failure or non-200
		// status, is passed on, so the listener must handle null.
		if (mHttpConnectionListener != null) {
			mHttpConnectionListener.downloadEnd(mObject);
		}
	}

	/**
	 * 获取请求返回状态码
	 * 
	 * @return 请求结束返回的响应码
	 */
	public int getStatusCode() {
		return this.mStatusCode;
	}

	/**
	 * 通过网络连接获取byte数组
	 * 
	 * @categoryURL 请求的URL地址
	 * @return 返回的byte数组
	 */
	public byte[] getbytesformNet(String categoryURL) {
		// A new client is built for each call and shut down in the finally block, so no connection
		// is shared between requests.
		HttpClient httpClient = new DefaultHttpClient();
		HttpUriRequest requestMethod = null;
		if (this.method == MAPBAR_HTTP_POST) {
			requestMethod = new HttpPost(categoryURL);
		} else {
			requestMethod = new HttpGet(categoryURL);
		}
		if (isUseProxy) {
			HttpParams httppar = httpClient.getParams();
			HttpHost httpHost = new HttpHost(PROXY_IP, 80);
			ConnRouteParams.setDefaultProxy(httppar, httpHost);
			requestMethod.setParams(httppar);
		}

		// 设置超时
		HttpParams params = new BasicHttpParams();
		// These timeouts go into a fresh params object that is set on the request as its
		// parameters.
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		requestMethod.setParams(params);

		// 表单加数据 IMEI
		if (isSendHeader) {
			// Only added when isSendHeader is true. The user-agent string is sent twice, as
			// User-Agent and as the s_n header.
			requestMethod.addHeader("IMEI", MV.IMEI);
			requestMethod.addHeader("mv", MV.MV_INFO);
			requestMethod.setHeader("User-Agent", getUserAgentString());
			requestMethod.addHeader("s_n", getUserAgentString());
		}
		requestMethod.setHeader("Accept-Encoding", "gzip, deflate");// 得到服务器返回时的内容编码格式,是否是gzip
		if (this.method == MAPBAR_HTTP_POST
				&& (requestMethod instanceof HttpPost)) {
			// A body is attached only to POST requests with data set; a POST with null data goes
			// out with no entity.
			if (mPostData != null) {
				HttpEntity postEntity = new ByteArrayEntity(mPostData);
				((HttpPost) requestMethod).setEntity(postEntity);
			}
		}
		try {
			byte[] date = null;

			HttpResponse response = httpClient.execute(requestMethod);
			HttpEntity resultEntity = null; // 获取返回data
			// The real status code reaches the listener before the 200 check, so the listener sees
			// non-200 codes even though the method returns null for them.
			mStatusCode = response.getStatusLine().getStatusCode();
			// 设置http请求返回码
			if (mHttpHandlerStateListener != null) {
				mHttpHandlerStateListener.setHttpResponseState(mStatusCode);
			}
			if (mStatusCode == HttpStatus.SC_OK) {// 判断返回码
				resultEntity = response.getEntity();
				boolean isZip = false;
				// Any Content-Encoding header whose value contains "gzip", ignoring case, marks
				// the body as compressed.
				Header[] headers = response.getHeaders("Content-Encoding");
				if (headers != null && headers.length > 0) {
					for (int i = 0; i < headers.length; i++) {
						String vlstr = headers[i].getValue();
						if (vlstr != null && vlstr.toLowerCase().indexOf("gzip") > -1) {
							isZip = true;
							break;
						}
					}
				}
					GZIPInputStream in = null;
					ByteArrayOutputStream bos = null;
					// Inflates the body in 1 KB chunks into memory. If inflating fails, the trace
					// is printed, date stays null and null is returned, while the listener keeps
					// the 200 it already received.
					if (isZip) {
						try {
							bos = new ByteArrayOutputStream();
							in = new GZIPInputStream(resultEntity.getContent());
							byte[] buffer = new byte[1024];
							int len = -1;
							while ((len = in.read(buffer)) > 0) {
								bos.write(buffer, 0, len);
							}
							bos.close();
							date = bos.toByteArray();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							try {
								if (in != null) {
									in.close();
								}
							} catch (Exception e2) {
							}
						}
						return date;
					} else {
						try {
							// An uncompressed body is read whole into a byte array; on failure the
							// method returns null.
							date = EntityUtils.toByteArray(resultEntity);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return date;
					}
			} else {
				return null;
			}
		} catch (OutOfMemoryError e) {
			if (mHttpHandlerStateListener != null) {
				mHttpHandlerStateListener
						.setHttpResponseState(HttpStatus.SC_REQUEST_TOO_LONG);// 设置http请求返回码
			}
			requestMethod.abort();
			return null;
		} catch (IllegalArgumentException e) {
			if (mHttpHandlerStateListener != null) {
				mHttpHandlerStateListener
						.setHttpResponseState(HttpStatus.SC_BAD_REQUEST);// 设置http请求返回码
			}
			requestMethod.abort();
			return null;
		} catch (SocketTimeoutException e) {
			if (mHttpHandlerStateListener != null) {
				mHttpHandlerStateListener
						.setHttpResponseState(HttpStatus.SC_REQUEST_TIMEOUT);// 设置http请求返回码
			}
			requestMethod.abort();
			return null;
		} catch (IOException e) {
			if (mHttpHandlerStateListener != null) {
				mHttpHandlerStateListener
						.setHttpResponseState(HttpStatus.SC_INTERNAL_SERVER_ERROR);// 设置http请求返回码
			}
			requestMethod.abort();
			return null;
		} catch (Exception e) {
			if (mHttpHandlerStateListener != null) {
				mHttpHandlerStateListener
						.setHttpResponseState(HttpStatus.SC_SERVICE_UNAVAILABLE);// 设置http请求返回码
			}
			requestMethod.abort();
			return null;
		} finally {
			// Runs on every path, including the early returns above, so the client's connections
			// are released after each call.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 通过网络连接获取输入流
	 * 
	 * @categoryURL 请求的URL地址
	 * @return 返回的输入流
	 */
	private InputStream getInputStreamFromNet(String categoryURL) {
		// Unlike the other fetchers, this one sets no Accept-Encoding header and does no gzip
		// check, so the stream carries the body exactly as the server sent it.
		InputStream inputStream = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpUriRequest requestMethod = null;
		if (this.method == MAPBAR_HTTP_POST) {
			requestMethod = new HttpPost(categoryURL);
		} else {
			requestMethod = new HttpGet(categoryURL);
		}

		if (isUseProxy) {
			HttpParams httppar = httpClient.getParams();
			HttpHost httpHost = new HttpHost(PROXY_IP, 80);
			ConnRouteParams.setDefaultProxy(httppar, httpHost);
			requestMethod.setParams(httppar);
		}

		// 设置超时
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		requestMethod.setParams(params);
		// 表单加数据 IMEI
		if (isSendHeader) {
			requestMethod.addHeader("IMEI", MV.IMEI);
			requestMethod.addHeader("mv", MV.MV_INFO);
			requestMethod.setHeader("User-Agent", getUserAgentString());
			requestMethod.addHeader("s_n", getUserAgentString());
		}
		if (this.method == MAPBAR_HTTP_POST
				&& (requestMethod instanceof HttpPost)) {
			if (mPostData != null) {
				HttpEntity postEntity = new ByteArrayEntity(mPostData);
				((HttpPost) requestMethod).setEntity(postEntity);
			}
		}
		// 获取返回data
		try {
			HttpResponse response = httpClient.execute(requestMethod);
			mStatusCode = response.getStatusLine().getStatusCode();
			// 设置http请求返回码
			if (mHttpHandlerStateListener != null) {
				mHttpHandlerStateListener.setHttpResponseState(mStatusCode);
			}
			if (mStatusCode == HttpStatus.SC_OK) {// 判断返回码
				HttpEntity resultEntity = response.getEntity();
				// BufferedHttpEntity copies the whole body into memory, so the returned stream can
				// still be read after the connection manager is shut down in the finally block
				// below.
				inputStream = new BufferedHttpEntity(resultEntity).getContent();
			}
		} catch (OutOfMemoryError e) {
			if (mHttpHandlerStateListener != null) {
				mHttpHandlerStateListener
						.setHttpResponseState(HttpStatus.SC_REQUEST_TOO_LONG);// 设置http请求返回码
			}
			requestMethod.abort();
		} catch (IllegalArgumentException e) {
			if (mHttpHandlerStateListener != null) {
				mHttpHandlerStateListener
						.setHttpResponseState(HttpStatus.SC_BAD_REQUEST);// 设置http请求返回码
			}
			requestMethod.abort();
		} catch (IOException e) {
			if (mHttpHandlerStateListener != null) {
				mHttpHandlerStateListener
						.setHttpResponseState(HttpStatus.SC_BAD_GATEWAY);// 设置http请求返回码
			}
			requestMethod.abort();
		} catch (Exception e) {
			if (mHttpHandlerStateListener != null) {
				mHttpHandlerStateListener
						.setHttpResponseState(HttpStatus.SC_SERVICE_UNAVAILABLE);// 设置http请求返回码
			}
			requestMethod.abort();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return inputStream;
	}

	/**
	 * 通过网络连接获取返回字符串
	 * 
	 * @categoryURL 请求的URL地址
	 * @return 返回的字符串
	 */

	private String getStringFromNet(String categoryURL) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpUriRequest requestMethod = null;
		String result = null;
		if (this.method == MAPBAR_HTTP_POST) {
			requestMethod = new HttpPost(categoryURL);
		} else {
			requestMethod = new HttpGet(categoryURL);
		}

		if (isUseProxy) {
			HttpParams httppar = httpClient.getParams();
			HttpHost httpHost = new HttpHost(PROXY_IP, 80);
			ConnRouteParams.setDefaultProxy(httppar, httpHost);
			requestMethod.setParams(httppar);
		}
		// 设置超时
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		requestMethod.setParams(params);
		// 表单加数据 IMEI
		if (isSendHeader) {
			requestMethod.addHeader("IMEI", MV.IMEI);
			requestMethod.addHeader("mv", MV.MV_INFO);
			requestMethod.setHeader("User-Agent", getUserAgentString());
			requestMethod.addHeader("s_n", getUserAgentString());
		}
		requestMethod.setHeader("Accept-Encoding", "gzip, deflate");// 得到服务器返回时的内容编码格式,是否是gzip
		if (this.method == MAPBAR_HTTP_POST
				&& (requestMethod instanceof HttpPost)) {
			if (mPostData != null) {
				HttpEntity postEntity = new ByteArrayEntity(mPostData);
				((HttpPost) requestMethod).setEntity(postEntity);
			}
		}
		// 获取返回data
		try {
			HttpResponse response = httpClient.execute(requestMethod);// 执行请求
			mStatusCode = response.getStatusLine().getStatusCode();
			// 设置http请求返回码
			if (mHttpHandlerStateListener != null) {
				mHttpHandlerStateListener.setHttpResponseState(mStatusCode);
			}
			if (mStatusCode == HttpStatus.SC_OK) {// 判断返回码
				boolean isZip = false;
				Header[] headers = response.getHeaders("Content-Encoding");
				if (headers != null && headers.length > 0) {
					for (int i = 0; i < headers.length; i++) {
						String vlstr = headers[i].getValue();
						if (vlstr != null && vlstr.toLowerCase().indexOf("gzip") > -1) {
							isZip = true;
							break;
						}
					}
				}
				if (!isZip) {

					// The whole uncompressed body is decoded as UTF-8, whatever charset the
					// response declares.
					result = EntityUtils.toString(response.getEntity(), "utf-8");// 获取返回数据,并设置编码
				}

				else {
					GZIPInputStream in = null;
					try {
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						in = new GZIPInputStream(response.getEntity()
								.getContent());
						byte[] buffer = new byte[1024];
						int len = -1;
						while ((len = in.read(buffer)) > 0) {
							bos.write(buffer, 0, len);
						}
						bos.close();
						byte[] date = bos.toByteArray();
						result = new String(date, "utf-8");// 获取返回数据,并设置编码
					} catch (Exception e2) {
						// A failure while inflating the gzip body sends 500 to the listener after
						// the 200 it already sent, and returns null without aborting the request.
						if (mHttpHandlerStateListener != null) {
							mHttpHandlerStateListener
									.setHttpResponseState(HttpStatus.SC_INTERNAL_SERVER_ERROR);// 设置http请求返回码
						}
					} finally {
						try {
							if (in != null) {
								in.close();
							}
						} catch (Exception e) {
						}
					}
				}
			} else {
				// A non-200 response returns null at once; the finally block still shuts the
				// client down.
				return null;
			}
		} catch (OutOfMemoryError e) {
			if (mHttpHandlerStateListener != null) {
				mHttpHandlerStateListener
						.setHttpResponseState(HttpStatus.SC_REQUEST_TOO_LONG);// 设置http请求返回码
			}
			requestMethod.abort();
		} catch (IllegalArgumentException e) {
			if (mHttpHandlerStateListener != null) {
				mHttpHandlerStateListener
						.setHttpResponseState(HttpStatus.SC_BAD_REQUEST);// 设置http请求返回码
			}
			requestMethod.abort();
		} catch (IOException e) {
			if (mHttpHandlerStateListener != null) {
				mHttpHandlerStateListener
						.setHttpResponseState(HttpStatus.SC_INTERNAL_SERVER_ERROR);// 设置http请求返回码
			}
			requestMethod.abort();
		} catch (Exception e) {
			if (mHttpHandlerStateListener != null) {
				mHttpHandlerStateListener
						.setHttpResponseState(HttpStatus.SC_SERVICE_UNAVAILABLE);// 设置http请求返回码
			}
			requestMethod.abort();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/** 设置网络回调监听类 */
	public void setHttpListener(HttpConnectionListener httpConnectionListener) {
		this.mHttpConnectionListener = httpConnectionListener;
	}

	/** 设置http响应数据回调类 */
	public void setHttpHandlerListener(
			HttpHandlerStateListener HttpHandlerStateListener) {
		mHttpHandlerStateListener = HttpHandlerStateListener;
	}

	/** 获取http回调数据中GPRS网络的回调 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// On a connectivity change this ends the wait loop in runingGetData. If the broadcast
		// reports no connectivity at all, the receiver is first told to stop using its network
		// feature.
		if (intent.getAction().equals(
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
					false)) {
				mConnectedReceiver.stopUsingNetworkFeature();
			}
			isWaitingForGPRS = false;
		}
	}

	/**
	 * 设置要上传的请求的数据，该数据是byte数组
	 * 
	 * @param data
	 *            要上传的byte数组
	 */

	public void setPostData(byte[] data) {
		mPostData = data;
	}

	/**
	 * 设置要上传的请求数据格式
	 * 
	 * @param method
	 *            要上传数据格式，POST和GET，默认是POST
	 */

	public void setRequestMethod(int method) {
		this.method = method;
	}

	/**
	 * 设置要上传数据的在内存的文件流
	 * 
	 * @param bis
	 *            要上传数据内存的文件流
	 */

	public void setInputStream(BufferedInputStream bis) {

		try {
			// The buffer is sized from available() at call time and filled by a single read; on
			// IOException the trace is printed and mPostData may be left partly filled.
			mPostData = new byte[bis.available()];
			bis.read(mPostData);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置要下载的请求数据的类型，可以是byte数组、输入流文件、字符串
	 * 
	 * @param type
	 *            1为输入流、0，为byte数组、3为字符串
	 */

	public void setRequestType(int type) {
		// The value picks the case in runingGetData's switch; it must be set before the task runs.
		this.type = type;
	}

	/**
	 * 
	 * @param url
	 *            要访问的URL地址，可以是本地Server的地址，也可以是远程网站
	 */

	public void setRequestUrl(String url) {
		this.url = url;
	}

	/**
	 * These static values go into the cached user agent only if they are set before the first
	 * request that sends headers; a value still null at that point is added as the text "null".
	 */
	public static void setPlatform(String name) {
		mPlatform = name;
	}

	public static void setVersion(String version) {
		mVersion = version;
	}

	public static void setProductName(String name) {
		mProductName = name;
	}

	/**
	 * Returns the cached agent string, building it on first use. The class lock keeps two handlers
	 * from building it at the same time, and any exception makes the method return an empty string
	 * instead.
	 */
	private String getUserAgentString() {
		String mPackageVersion = "";
		String userAgent = "";
		synchronized (HttpHandler.class) {
		try {
			if (sbUserAgent == null) {
				try {
					PackageInfo info = mContext.getPackageManager()
							.getPackageInfo(mContext.getPackageName(), 0);
					// The app label is URL-encoded as UTF-8, so a space becomes '+'. The version
					// name follows after '_'. If the package lookup fails, the segment after '@'
					// stays empty.
					mPackageVersion = URLEncoder.encode(info.applicationInfo.loadLabel(
							mContext.getPackageManager()).toString(), "utf-8")
							+ "_" + info.versionName;
				} catch (Exception e) {
				}
				sbUserAgent = new StringBuffer();
				// Layout is platform_product_version_, then the encoded package name, '@',
				// label_versionName, then IMEI, IMSI, brand, model and SDK level, each after a
				// ';'.
				sbUserAgent
						.append(mPlatform)
						.append("_")
						.append(mProductName)
						.append("_")
						.append(mVersion)
						.append("_")
						.append(
								LocalSecurity.encode(mContext.getPackageName()) + "@"
										+ mPackageVersion).append(";").append(
								MV.IMEI).append(";").append(MV.IMSI).append(";").append(
								Build.BRAND).append(";").append(Build.MODEL).append(";")
						.append(Build.VERSION.SDK);
				DebugManager.println("HttpHandler", "sbUserAgent=" + sbUserAgent);
			}
			// Reached on every call, so later calls return the same text without rebuilding it.
			userAgent = sbUserAgent.toString();
		} catch (Exception e) {
		}
		}

		return userAgent;
	}

}
