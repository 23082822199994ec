/*
 * Small working replacement for xUtils 2's RequestCallBack (com.lidroid.xutils; no registry serves
 * xUtils 2): the callback of a request, called on the main thread with the response or with the
 * error.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public abstract void onFailure(HttpException error, String message);

	public abstract void onSuccess(ResponseInfo<T> response);
}
