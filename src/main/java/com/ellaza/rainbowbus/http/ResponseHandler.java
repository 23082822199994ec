/*
 * Turns the buffered response body, plus the request's params and extra, into a result object.
 */
package com.ellaza.rainbowbus.http;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 通用的HTTP请求结果处理句柄。
 */
public interface ResponseHandler {
	Object handle(ByteArrayOutputStream output, List params,String extra);
}
