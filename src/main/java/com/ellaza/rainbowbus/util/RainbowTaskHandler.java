/*
 * Subclass of HttpHandler that only passes a fixed name string and the given context to its
 * constructor and adds nothing else.
 */
package com.ellaza.rainbowbus.util;

import android.content.Context;

import com.ellaza.android.net.HttpHandler;

/**
 * 彩虹公交任务
 */
public class RainbowTaskHandler extends HttpHandler {
	
	public RainbowTaskHandler(Context context) {
		super("RainbowTask", context);
	}
	
}
