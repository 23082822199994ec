/*
 * Static pass-through to MobclickAgent: each method forwards its arguments unchanged, so callers
 * route lifecycle and event reporting through one class that keeps no state.
 */
package com.ellaza.rainbowbus.event;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * @see {@link MobclickAgent}
 */
public class MapMobclickAgent {
	
	public static void onResume(Context context){
		MobclickAgent.onResume(context);
		}

	
	public static void onPause(Context context){
		MobclickAgent.onPause(context);
	}
	
	public static void onEvent(Context context,String event){
		MobclickAgent.onEvent(context, event);
	}
	public static void onEvent(Context context,String event,String param){
		MobclickAgent.onEvent(context, event, param);
	}
	/**
	 * The accumulated count goes to the agent together with the event id and parameter.
	 */
	public static void onEvent(Context context,String event,String param,int accumulated){
		MobclickAgent.onEvent(context, event, param, accumulated);
	}
	
	/**
	 * 将会话保持时间设为10分钟.
	 */
	public static void onError(Context context){
		// 10*60*1000 evaluates to 600,000 milliseconds and applies to the agent globally.
		MobclickAgent.setSessionContinueMillis(10*60*1000);
	}
}
