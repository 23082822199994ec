/*
 * Stand-in for the Umeng share SDK: Tencent Weibo single sign-on (see UMSsoHandler).
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class TencentWBSsoHandler extends UMSsoHandler {
}
