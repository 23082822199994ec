/*
 * Stand-in for the Umeng share SDK: no platform is ever authorised, as the stand-in cannot sign
 * in.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMInfoAgent {

	public static boolean isOauthed(Context context, SHARE_MEDIA platform) {
		return false;
	}
}
