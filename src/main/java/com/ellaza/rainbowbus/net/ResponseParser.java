/*
 * Turns a buffered response body, with the request's params and URL, into a result object; callers
 * treat null as failure.
 */
package com.ellaza.rainbowbus.net;

import java.io.ByteArrayOutputStream;
import java.util.List;

public abstract interface ResponseParser {
	public abstract Object parse(ByteArrayOutputStream data, List params, String url);
}
