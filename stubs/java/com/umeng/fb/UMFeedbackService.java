/*
 * Stand-in for the Umeng feedback SDK (older entry point): opens no feedback screen.
 */
package com.umeng.fb;

import android.content.Context;

public class UMFeedbackService {

	public static void setGoBackButtonVisible() {
	}

	public static void openUmengFeedbackSDK(Context context) {
	}
}
