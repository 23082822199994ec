/*
 * Small working replacement for the obfuscated HTTP library (names as the code calls them): sends
 * the request on a worker thread (with the rainbowbus.server setting applied) and hands the body,
 * read as UTF-8, or the error to the callback on the main thread.
 */
package com.a.a;

import com.ellaza.rainbowbus.stubs.Fetch;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class c_2 {

	private final int timeoutMillis;

	public c_2(int timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	/** Sets how long answers stay cached; this replacement caches nothing. */
	public void a(long expiryMillis) {
	}

	/** Sets how long answers stay cached by default; this replacement caches nothing. */
	public void b(long expiryMillis) {
	}

	public void a(com.a.a.d.b.d method, String url, com.a.a.d.a.d callback) {
		Fetch.work(() -> {
			try {
				String body = new String(Fetch.read(Fetch.open(url, method.name(), timeoutMillis)), StandardCharsets.UTF_8);
				Fetch.onMain(() -> callback.a(new com.a.a.d.h(body)));
			} catch (IOException e) {
				Fetch.onMain(() -> callback.a(new com.a.a.c.b(e), e.getMessage()));
			}
		});
	}
}
