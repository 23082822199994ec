package com.ellaza.rainbowbus.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * An ApiRequest made from a screen; the screen's context is kept with it. A tag, where given,
 * goes to the parser in place of the address.
 */
public class ContextApiRequest extends ApiRequest {

	final Context context;

	public ContextApiRequest(ResponseParser parser, String url, List params,
			ResultCallback callback, Context context) {
		super(parser, url, params, callback);
		this.context = context;
	}

	public ContextApiRequest(ResponseParser parser, String url, List params,
			ResultCallback callback, Context context, boolean notifyOnFailure) {
		super(parser, url, params, callback, notifyOnFailure);
		this.context = context;
	}

	public ContextApiRequest(final ResponseParser parser, String url, List params,
			ResultCallback callback, Context context, final String tag) {
		this(new ResponseParser() {
			@Override
			public Object parse(ByteArrayOutputStream data, List params, String url) {
				return parser.parse(data, params, tag);
			}
		}, url, params, callback, context);
	}
}
