/*
 * Stand-in for the Alipay SDK: no payment is made. pay() answers "resultStatus={6001}" (payment
 * cancelled).
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	static final String UNPAID = "6001";

	public AliPay(Activity activity, Handler handler) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={" + UNPAID + "};memo={};result={}";
	}
}
