package com.ellaza.rainbowbus.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen that WeChat opens to hand back the result of a share or sign-in. The WeChat SDK here
 * is a stand-in that sends no request, so no result comes, and the screen closes at once.
 */
public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
