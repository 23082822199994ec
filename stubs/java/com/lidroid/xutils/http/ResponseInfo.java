/*
 * Small working replacement for xUtils 2's ResponseInfo (com.lidroid.xutils; no registry serves
 * xUtils 2): a response; result holds the body.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
