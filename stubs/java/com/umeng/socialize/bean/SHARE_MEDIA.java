/*
 * Stand-in for the Umeng share SDK: the platforms the app shares to or signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT, QQ, WEIXIN, WEIXIN_CIRCLE, SMS, EMAIL
}
