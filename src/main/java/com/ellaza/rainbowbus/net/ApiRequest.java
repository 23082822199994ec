/*
 * Sends one HTTP GET to the API on a worker thread, adding the RequestParam list to the URL as
 * URL-encoded query pairs. A 200 body is buffered, passed to the ResponseParser, and the parsed
 * object goes to ResultCallback.onSuccess. A non-200 status, a null or empty parse result, or a
 * network exception becomes an ApiResponseException with a numeric code. That error reaches
 * onFailure only when notifyOnFailure is true.
 */
package com.ellaza.rainbowbus.net;

import android.net.Proxy;

import com.ellaza.rainbowbus.error.ApiResponseException;
import com.ellaza.rainbowbus.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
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

/**
 * 接口网络请求,继承NetworkTask对请求过程做了完整封装
 */
public  class ApiRequest extends NetworkTask {

	/**
	 * Each instance gets its own client, created in the constructor and used by run.
	 */
	DefaultHttpClient httpClient;
	NetworkState proxy ;
	private final String tag = "AsyncHttpGet";
	/**
	 * Raw list whose elements run casts to RequestParam, so every element must be one.
	 */
	List params;
	//当请求出现异常时是否回调  true--回调    false-不回调
	private boolean notifyOnFailure = true;

	/**
	 * Failures are reported to the callback by default.
	 */
	public ApiRequest(ResponseParser parser, String url, List params,
			ResultCallback callback) {
		this.parser = parser;
		this.url = url;
		this.params = params;
		this.callback = callback;
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		if (proxy != null&&proxy.isMobileNetwork()) {
				HttpHost phost = new HttpHost(proxy.getApnName(), Integer.valueOf(proxy.getApnName()));
				request.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, phost);
		}
	}
	/**
	 * Same as the other constructor, but the caller chooses whether failures reach onFailure.
	 */
	public ApiRequest(ResponseParser parser, String url, List params,
			ResultCallback callback, boolean notifyOnFailure) {
		this.parser = parser;
		this.url = url;
		this.params = params;
		this.callback = callback;
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		if(proxy != null&&proxy.isMobileNetwork()) {
				HttpHost phost = new HttpHost(proxy.getApnName(), Integer.valueOf(proxy.getApnName()));
				request.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, phost);
		}
		this.notifyOnFailure = notifyOnFailure;
	}
	@Override
	public void run() {
		ApiResponseException error = null;
		try {
			// Example: url "list?x=0" with pairs (a,1) and (b,2) becomes "list?x=0&a=1&b=2"; a
			// leading "&" is always added, so the pairs join a query the url already has.
			if(params!=null&&params.size()>0){
				StringBuilder sb = new StringBuilder();
				for (Iterator iterator = params.iterator(); iterator.hasNext();) {
					RequestParam rp = (RequestParam) iterator.next();
					if (sb.length() != 0) {
						sb.append("&");
					}
					sb.append(AppUtils.urlEncode(rp.getName()));
					sb.append("=");
					sb.append(AppUtils.urlEncode(rp.getValue()));
				}
				url=url+"&"+sb.toString();
			}
			// The request field is only assigned here, so getRequest() returns null until run has
			// reached this point.
			request = new HttpGet(com.ellaza.rainbowbus.http.HttpTask.serverUrl(url));
			String proxyHost = Proxy.getDefaultHost();  
		    int proxyPort = Proxy.getDefaultPort();
		    // Proxy.getDefaultPort() returns -1 when no system proxy is set, so port 80 is used
		    // instead.
		    if(proxyPort==-1){
		    	proxyPort=80;
		    }
			// The system proxy applies only on a mobile network; with no proxy host, any earlier
			// proxy setting is removed from the client.
			if (proxy != null&&proxy.isMobileNetwork()) {
				if (null != proxyHost) {  
					HttpHost phost = new HttpHost(proxyHost, proxyPort, "http");
					httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, phost);
	            }else {
	            	httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY); 
	            }
			}
			HttpResponse hr = httpClient
					.execute(request);
			int statusCode = hr.getStatusLine().getStatusCode();
			// Only 200 counts as success; for example, a 404 yields code 8 with the status number
			// in the message.
			if (statusCode == HttpStatus.SC_OK) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				hr.getEntity().writeTo(baos);
				try{
					if (parser != null) {
						// The parser receives the final url, including the appended query pairs.
						Object temp = parser.parse(baos, params, url);
						// When parser is null, neither success nor failure is reported.
						if (callback != null&&temp!=null) {
							callback.onSuccess(temp);
						} else if(temp==null||"".equals(temp.toString())){
							error = new ApiResponseException(8, "网络连接异常");
						}
					}
				}finally {
					baos.close();
				}
			}else{
				error = new ApiResponseException(8, "响应码异常,响应码："+statusCode);
			}
		} catch (IllegalArgumentException e) {
			error = new ApiResponseException(8, "网络连接异常");
			e.printStackTrace();
		}catch (ConnectTimeoutException e) {
			error = new ApiResponseException(6, "网络连接超时");
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			error = new ApiResponseException(6, "网络读取超时");
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			error = new ApiResponseException(6, "编码错误");
			e.printStackTrace();
		} catch(HttpHostConnectException e) {
			error = new ApiResponseException(2, "网络连接异常");
			 e.printStackTrace();
		} catch (ClientProtocolException e) {
			error = new ApiResponseException(7, "客户端协议异常");
			e.printStackTrace();
		} catch (IOException e) {
			error = new ApiResponseException(8, "网络连接异常");
			e.printStackTrace();
		} finally {
			// At most one error is reported, after whichever branch set it.
			if(error!=null&&notifyOnFailure){
				callback.onFailure(error);
			}
		}
		// The base run() is empty.
		super.run();
	}
}
