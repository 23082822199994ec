/*
 * Base for runnable network requests: it holds the request, parser, url, timeouts and callback
 * that subclasses fill in. Its run() does nothing, and subclasses call it at the end of their own
 * run.
 */
package com.ellaza.rainbowbus.net;

import java.io.Serializable;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 网络请求基础父类
 */
public class NetworkTask implements Serializable, Runnable {

	/**
	 * Package-private, so subclasses in this package assign it directly.
	 */
	HttpUriRequest request = null;// 完整请求信息
	protected ResponseParser parser = null;// 返回解析类
	protected String url = null;// 完整URL
	protected int connectTimeout = 5000;// 连接超时时间
	protected int socketTimeout = 5000;// 读取超时时间
	protected ResultCallback callback = null;// 返回数据回调

	public HttpUriRequest getRequest() {
		return request;
	}

	@Override
	public void run() {
	}
}
