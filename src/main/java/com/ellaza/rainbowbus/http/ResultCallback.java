package com.ellaza.rainbowbus.http;

/**
 * HTTP异步调用的结果回调接口。
 */
public interface ResultCallback {

	/**
	 * 调用成功后的回调方法。
	 * @param result 返回结果
	 */
	void onSuccess(Object result);
	
	/**
	 * 调用失败后的回调方法。
	 * @param exception 具体异常信息
	 */
	void onError(Exception exception);

}
