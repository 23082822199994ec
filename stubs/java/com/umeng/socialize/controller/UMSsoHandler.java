/*
 * Stand-in for the Umeng share SDK: a single-sign-on handler. The stand-in starts no sign-on
 * screen, so no result ever comes back to it.
 */
package com.umeng.socialize.controller;

import android.content.Intent;

public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
