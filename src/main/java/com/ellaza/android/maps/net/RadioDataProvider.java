/*
 * Fetches one URL at a time through Apache HttpClient and returns the body as a byte array, an
 * in-memory InputStream or a UTF-8 String, depending on the type field. Callers set the url, type,
 * method and optional post data through the setters, then call getData. getData checks the active
 * network for a WAP APN to decide whether to use a proxy, optionally waits for connectivity, runs
 * the matching fetch and adds its duration to the counters in MV. Each fetch stores the HTTP
 * status, or an error mapped to one, in mStatusCode for getStatusCode. onReceive clears the wait
 * flag when a connectivity broadcast arrives.
 */
package com.ellaza.android.maps.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.ellaza.android.maps.location.MV;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Implements ConnectionListener so that forwarded connectivity broadcasts reach onReceive.
 */
public class RadioDataProvider implements ConnectionListener {

	/**
	 * 获取GPRS数据。利用HttpClient进行实现。并进行cmwap判断。
	 */

	/** HTTP连接超时 */
	private static final int CONNECT_TIMEOUT = 20000;
	/** HTTP获取数据超时 */
	private static final int SOCKET_TIMEOUT = 20000;

	/**
	 * Values for method; any value other than MAPBAR_HTTP_POST sends a GET.
	 */
	public static final int MAPBAR_HTTP_GET = 1;
	public static final int MAPBAR_HTTP_POST = 0;

	/** 是否使用代理(wap网络) */
	private boolean isUseProxy = false;

	/** 无网情况下sleep，等待网络可用的次数 */
	private int waitNum = 0;
	/** 是否等待接入网络 */
	private boolean isWaitingForGPRS = false;

	/** 上下文 */
	private Context mContext;
	/** 获取cmwap使用 */
	private String PROXY_IP = "10.0.0.172";
	/** 连接管理 */
	private ConnectivityManager mConnMgr;

	/** 获取数据的类型 */
	private int type = 0; // 请求数据类型，默认byte[]

	/** 载入方式0，直接用byte[]；1，用inputstream；2，数据以post发送数据; 3直接用string */
	public static final int MAPBAR_HTTP_GETBYTES = 0;
	public static final int MAPBAR_HTTP_GETINPUTSTREAM = 1;
	public static final int MAPBAR_HTTP_SENDDATA = 2;
	public static final int MAPBAR_HTTP_GETSTRING = 3;
	/** 请求url */
	private String url = "";

	/** GET,POST使用方式 */
	private int method = 0;

	/** 设置输入流 */
	private byte[] mPostData;

	private ConnectedReceiver mConnectedReceiver;
	/** http连接状态标识-链接失败 */
	public static final int Mapbar_Http_ConnectFailed = 0;
	/** http连接状态标识-链接成功 */
	public static final int Mapbar_Http_ConnectSucc = 1;
	/** http连接状态标识-链接成功，但发送request错误 */
	public static final int Mapbar_Http_SendRequestFailed = 2;
	/** http连接状态标识-正在读取知道返回值 */
	public static final int Mapbar_Http_Read = 3;
	/** http连接状态标识-读取完成 */
	public static final int Mapbar_Http_ReadFinish = 4;
	/** http连接状态标识-读取完成 失败(返回数据异常) */
	public static final int Mapbar_Http_ReadFail = 5;
	/* 获取http 返回值 */
	private int mStatusCode;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            -------上下文
	 */
	public RadioDataProvider(Context context) {

		// By default the body is returned as a byte[] and the request is sent as a POST.
		this(context, MAPBAR_HTTP_GETBYTES, MAPBAR_HTTP_POST);

	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            -------上下文
	 * @param type
	 *            --------数据类型,GET_BYTES,GET_INPUTSTREAM,POST_DATA
	 * @param method
	 *            --------post/get
	 */
	public RadioDataProvider(Context context, int type, int method) {
		this.mContext = context;
		this.type = type;
		this.method = method;
		// The ConnectivityManager comes from ConnectedReceiver.getInstance rather than from the
		// context, so checkNetInfo queries the manager that object returns.
		mConnectedReceiver = ConnectedReceiver.getInstance(mContext);
		mConnMgr = mConnectedReceiver.getConnectivityManager();
	}

	/** 判断网络类型 /是否cmwap */
	private void checkNetInfo() {
		// With no active network, isUseProxy keeps the value it had after the previous call.
		NetworkInfo info = mConnMgr.getActiveNetworkInfo();
		if (info != null) {
			isUseProxy = false;
			int connType = info.getType();
			switch (connType) {
			case ConnectivityManager.TYPE_MOBILE:
				/** 判断网络类型 /是否cmwap */
				String typeName = info.getExtraInfo();
				// The APN name is matched as a lowercase substring, so "CMWAP:GPRS" matches
				// "cmwap". Only the ctwap branch changes the proxy host.
				if (typeName != null) {
					typeName = typeName.toLowerCase();
					if (typeName.indexOf("cmwap") != -1) {
						isUseProxy = true;
					} else if (typeName.indexOf("ctwap") != -1) {
						isUseProxy = true;
						PROXY_IP = "10.0.0.200";
					} else if (typeName.indexOf("3gwap") != -1) {
						isUseProxy = true;
					}
				}
				break;
			case ConnectivityManager.TYPE_WIFI:
			default:
				break;
			}
		}
	}

	/**
	 * 计算联网使用时间
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	private int getCost(long startTime, long endTime) {
		// The elapsed time in milliseconds is narrowed to int; zero or negative durations are
		// returned but not recorded.
		int stime = (int) (endTime - startTime);
		try {
			if (stime > 0) {
				MV.mMaxCostTime = Math.max(MV.mMaxCostTime, stime);
				// A minimum of zero means there is no sample yet, so the first positive duration
				// sets it; for example, samples of 300 then 120 leave max 300, min 120, total 420
				// and count 2.
				if (MV.mMinCostTime == 0) {
					MV.mMinCostTime = stime;
				} else {
					MV.mMinCostTime = Math.min(MV.mMinCostTime, stime);
				}
				MV.mTotalCostTime += stime;
				MV.mTotalFetchImage++;
			}
		} catch (Exception e) {
		}
		return stime;
	}

	/**
	 * 利用HttpClient取得数据
	 * 
	 * @param mapServer
	 * @return
	 */
	private InputStream getInputStreamFromNet(String mapServer) {

		// A new client is created for each call and its connection manager is shut down in
		// finally, so no connection is reused between fetches.
		HttpClient httpClient = new DefaultHttpClient();
		HttpRequestBase request;

		if (method == MAPBAR_HTTP_POST) {
			request = new HttpPost(mapServer);
		} else {
			request = new HttpGet(mapServer);
		}

		// 如果是cmwap网络
		if (isUseProxy) {
			// The proxy is stored in the client's own parameters, which are separate from the
			// per-request parameters set just below.
			HttpParams pra = httpClient.getParams();
			HttpHost proxy = new HttpHost(PROXY_IP, 80);
			ConnRouteParams.setDefaultProxy(pra, proxy); // 设置代理
			request.setParams(pra);
		}

		// Both timeouts are 20 s; the socket timeout limits each wait for data, not the whole
		// transfer.
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		request.setParams(params);

		// 如果用http里面的post方式联网
		if (method == MAPBAR_HTTP_POST && mPostData != null) {

			// The cast holds because MAPBAR_HTTP_POST always builds an HttpPost above; a POST with
			// no data is sent without a body.
			ByteArrayEntity entity = new ByteArrayEntity(mPostData);
			((HttpPost) request).setEntity(entity);
		}

		try {
			HttpResponse httpResponse = httpClient.execute(request);
			// Any status other than 200 falls through to return null, leaving the server's code in
			// mStatusCode.
			mStatusCode = httpResponse.getStatusLine().getStatusCode();
			if (mStatusCode == HttpStatus.SC_OK) {
				// The whole body is read into memory first, so the stream stays readable after the
				// connection manager is shut down in finally.
				InputStream inputStream = new ByteArrayInputStream(
						EntityUtils.toByteArray(httpResponse.getEntity()));
				return inputStream;
			}
		} catch (OutOfMemoryError memoryError) {
			// Failures are mapped to HTTP codes so that getStatusCode can report them: out of
			// memory gives 413, a bad argument 400, an I/O error 502 and anything else 503.
			mStatusCode = HttpStatus.SC_REQUEST_TOO_LONG; // 413
			request.abort();
		} catch (IllegalArgumentException e) {
			mStatusCode = HttpStatus.SC_BAD_REQUEST;
			request.abort();
		} catch (IOException e) {
			mStatusCode = HttpStatus.SC_BAD_GATEWAY;
			request.abort();
		} catch (Exception e) {
			mStatusCode = HttpStatus.SC_SERVICE_UNAVAILABLE;
			request.abort();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * 利用HttpClient取得回应的内容
	 * 
	 * @param mapServer
	 * @return
	 */
	private String getStringFromNet(String mapServer) {

		// The request is set up exactly as in getInputStreamFromNet; only the decoding of the body
		// differs.
		HttpClient httpClient = new DefaultHttpClient();
		HttpRequestBase request;

		if (method == MAPBAR_HTTP_POST) {
			request = new HttpPost(mapServer);
		} else {
			request = new HttpGet(mapServer);
		}

		// 如果是cmwap网络
		if (isUseProxy) {
			HttpParams pra = httpClient.getParams();
			HttpHost proxy = new HttpHost(PROXY_IP, 80);
			ConnRouteParams.setDefaultProxy(pra, proxy); // 设置代理
			request.setParams(pra);
		}

		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		request.setParams(params);

		// 如果用http里面的post方式联网
		if (method == MAPBAR_HTTP_POST && mPostData != null) {

			ByteArrayEntity entity = new ByteArrayEntity(mPostData);
			((HttpPost) request).setEntity(entity);
		}

		try {
			HttpResponse httpResponse = httpClient.execute(request);
			mStatusCode = httpResponse.getStatusLine().getStatusCode();
			if (mStatusCode == HttpStatus.SC_OK) {
				// utf-8 is the fallback charset, used when the response declares none.
				String ret = EntityUtils.toString(httpResponse.getEntity(),
						"utf-8");
				return ret;
			}
		} catch (OutOfMemoryError memoryError) {
			mStatusCode = HttpStatus.SC_REQUEST_TOO_LONG; // 413
			request.abort();
		} catch (IllegalArgumentException e) {
			mStatusCode = HttpStatus.SC_BAD_REQUEST;
			request.abort();
		} catch (IOException e) {
			mStatusCode = HttpStatus.SC_BAD_GATEWAY;
			request.abort();
		} catch (Exception e) {
			mStatusCode = HttpStatus.SC_SERVICE_UNAVAILABLE;
			request.abort();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	/** 获取联网状态 */
	public int getStatusCode() {
		// Holds the outcome of the last fetch; a SENDDATA call makes no request and leaves it
		// unchanged.
		return mStatusCode;
	}

	/**
	 * 根据url获取数据。需视联网类型，选定接口获取
	 * 
	 * @return
	 */
	public Object getData() {

		// The proxy choice is refreshed on every call, so a switch between WAP and other networks
		// takes effect on the next fetch.
		checkNetInfo();
		// wait for a gprs connection if it is not yet available
		if (isWaitingForGPRS) {
			// Polls once a second until onReceive clears isWaitingForGPRS or the counter gives up.
			// Starting from waitNum 0, the flag is cleared when waitNum reaches 11, which gives 12
			// sleeps of about 1 s. waitNum is not reset, so later waits on this instance give up
			// sooner.
			while (true) {
				if (!isWaitingForGPRS) {
					break;
				}
				if (waitNum > 10) {
					isWaitingForGPRS = false;
				}
				waitNum++;
				try {
					Thread.sleep(1000l);
				} catch (Exception e) {
				}
			}
		}
		// elapsedRealtime is monotonic, so changes to the wall clock do not affect the measured
		// duration.
		long startTime = SystemClock.elapsedRealtime();
		Object o = null;
		switch (type) {
		case MAPBAR_HTTP_GETBYTES:
			o = getbytesformNet(url);
			break;
		case MAPBAR_HTTP_GETINPUTSTREAM:
			o = getInputStreamFromNet(url);
			break;
		case MAPBAR_HTTP_GETSTRING:
			o = getStringFromNet(url);
			break;
		// SENDDATA makes no request; o stays null, but its duration is still passed to getCost.
		case MAPBAR_HTTP_SENDDATA:
			break;
		}
		getCost(startTime, SystemClock.elapsedRealtime());
		return o;
	}

	/**
	 * Used by getData for MAPBAR_HTTP_GETBYTES; returns the raw body for a 200 response and null
	 * otherwise, with the cause left in mStatusCode.
	 */
	public byte[] getbytesformNet(String mapServer) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpRequestBase request;

		if (method == MAPBAR_HTTP_POST) {
			request = new HttpPost(mapServer);
		} else {
			request = new HttpGet(mapServer);
		}
		if (isUseProxy) {
			HttpParams pra = httpClient.getParams();
			HttpHost proxy = new HttpHost(PROXY_IP, 80);
			ConnRouteParams.setDefaultProxy(pra, proxy); // 设置代理
			request.setParams(pra);
		}
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		request.setParams(params);

		// 如果用http里面的post方式联网
		if (method == MAPBAR_HTTP_POST && mPostData != null) {

			ByteArrayEntity entity = new ByteArrayEntity(mPostData);
			((HttpPost) request).setEntity(entity);
		}

		try {
			HttpResponse httpResponse = httpClient.execute(request);
			mStatusCode = httpResponse.getStatusLine().getStatusCode();
			if (mStatusCode == HttpStatus.SC_OK) {
				return EntityUtils.toByteArray(httpResponse.getEntity());
			}
		} catch (OutOfMemoryError memoryError) {
			mStatusCode = HttpStatus.SC_REQUEST_TOO_LONG; // 413
			request.abort();
		} catch (IllegalArgumentException e) {
			mStatusCode = HttpStatus.SC_BAD_REQUEST;
			request.abort();
		} catch (IOException e) {
			mStatusCode = HttpStatus.SC_BAD_GATEWAY;
			request.abort();
		} catch (Exception e) {
			mStatusCode = HttpStatus.SC_SERVICE_UNAVAILABLE;
			request.abort();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * 根据网络状态改变做出相应反应。
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// 如果是网络相关的操作
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// When the broadcast reports no connectivity at all,
			// ConnectedReceiver.stopUsingNetworkFeature is called.
			if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
				mConnectedReceiver.stopUsingNetworkFeature();
			}
			// Any connectivity broadcast ends a pending wait in getData, which carries on at its
			// next one-second check.
			isWaitingForGPRS = false;
		}
	}

	/**
	 * Reads the stream to its end in 4 KB chunks and keeps the bytes as the POST body. The stream
	 * is not closed here, and on an I/O error the body is cleared, so the POST is sent empty.
	 */
	public void setInputStream(BufferedInputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			mPostData = out.toByteArray();
		} catch (IOException e) {
			mPostData = null;
			e.printStackTrace();
		}
	}

	/**
	 * The array is kept by reference, so any changes the caller makes to it before getData runs
	 * are sent.
	 */
	public void setPostData(byte[] data) {
		mPostData = data;
	}

	/**
	 * Takes effect on the next getData call.
	 */
	public void setRequestMethod(int met) {
		method = met;
	}

	/**
	 * Expects one of the MAPBAR_HTTP_GET* constants or SENDDATA; with any other value, getData
	 * returns null without sending a request.
	 */
	public void setRequestType(int typ) {
		type = typ;
	}

	public void setRequestUrl(String url) {
		this.url = url;
	}

}
