/*
 * Small working replacement for xUtils 2's HttpException (com.lidroid.xutils; no registry serves
 * xUtils 2): the error handed to a failed request's callback.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(Throwable cause) {
		super(cause);
	}
}
