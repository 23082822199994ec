/*
 * Stand-in for the Alipay SDK: no payment is made. pay() answers "resultStatus={6001}" (payment
 * cancelled) unless a test has set another status with setResultStatus.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	static final String UNPAID = "6001";

	private static String resultStatus = UNPAID;

	public AliPay(Activity activity, Handler handler) {
	}

	/** For tests only; the app never calls it. */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	public String pay(String orderInfo) {
		return "resultStatus={" + resultStatus + "};memo={};result={}";
	}
}
