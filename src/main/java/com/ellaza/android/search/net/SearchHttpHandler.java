package com.ellaza.android.search.net;

import android.content.Context;

import com.ellaza.android.net.HttpHandler;

/**
 * The HTTP task of one search request.
 */
class SearchHttpHandler extends HttpHandler {

	SearchHttpHandler(Context context) {
		super("SearchHttpHandler", context);
	}
}
