package com.ellaza.rainbowbus.analytics;

import android.content.Context;

import com.ellaza.rainbowbus.event.MapMobclickAgent;

/**
 * The statistics calls of the screens (an event, with or without its label), handed on to
 * MapMobclickAgent.
 */
public class StatisticsAgent {

	public static void init(Context context) {
		MapMobclickAgent.onError(context);
	}

	public static void onEvent(Context context, String event) {
		MapMobclickAgent.onEvent(context, event);
	}

	public static void onEvent(Context context, String event, String label) {
		MapMobclickAgent.onEvent(context, event, label);
	}

	public static void recordEvent(Context context, String event) {
		MapMobclickAgent.onEvent(context, event);
	}

	public static void recordEvent(Context context, String event, String label) {
		MapMobclickAgent.onEvent(context, event, label);
	}

	public static void logEvent(Context context, String event, String label) {
		MapMobclickAgent.onEvent(context, event, label);
	}

	public static void trackEvent(Context context, String event, String label) {
		MapMobclickAgent.onEvent(context, event, label);
	}
}
