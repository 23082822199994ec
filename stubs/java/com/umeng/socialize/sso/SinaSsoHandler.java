/*
 * Stand-in for the Umeng share SDK: Sina Weibo single sign-on (see UMSsoHandler).
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class SinaSsoHandler extends UMSsoHandler {
}
