package com.ellaza.rainbowbus.analytics;

import android.content.Context;

import com.ellaza.rainbowbus.event.MapMobclickAgent;

/**
 * The statistics calls of the older screens, handed on to MapMobclickAgent.
 */
public class AnalyticsHelper {

	public static void onEvent(Context context, String event, String label) {
		MapMobclickAgent.onEvent(context, event, label);
	}

	public static void onEventWithLabel(Context context, String event, String label) {
		MapMobclickAgent.onEvent(context, event, label);
	}
}
