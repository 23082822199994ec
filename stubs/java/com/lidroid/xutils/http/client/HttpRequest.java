/*
 * Small working replacement for xUtils 2's HttpRequest (com.lidroid.xutils; no registry serves
 * xUtils 2): only its request method enum, HttpMethod.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET
	}
}
