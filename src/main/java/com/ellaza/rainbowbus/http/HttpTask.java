package com.ellaza.rainbowbus.http;

import java.io.Serializable;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Base for request tasks. run() does nothing; subclasses call super.run() after reporting.
 * Timeouts are in milliseconds.
 */
public class HttpTask implements Serializable, Runnable{
	
	/** 待请求*/
	HttpUriRequest request = null;	
	/** 结果处理句柄*/
	protected ResponseHandler handler = null;	
	/** 要获取的地址*/
	protected String url = null;	
	/** 超时时间*/
	protected int connectTimeout  = 20000;
	
	protected int socketTimeout = 20000;
	
	/** 异步调用的结果回调*/
	protected ResultCallback callback = null;

	/**
	 * @return the request
	 */
	public HttpUriRequest getRequest() {
		return request;
	}


	public void run() {
	}

	/**
	 * With the system property rainbowbus.server set (e.g. http://127.0.0.1:PORT), a request to
	 * http://HOST/PATH or https://HOST/PATH goes to ${rainbowbus.server}/HOST/PATH instead; unset,
	 * the address stays.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("rainbowbus.server");
		int host = url == null ? -1 : url.startsWith("http://") ? 7 : url.startsWith("https://") ? 8 : -1;
		return server == null || host < 0 ? url : server + url.substring(host - 1);
	}

}
