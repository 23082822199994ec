/*
 * Receives the time-limited task result from the network layer and hands it to the offer page's
 * taskHandler as message what 3. Errors are only printed.
 */
package com.ellaza.rainbowbus.subsidy;

import android.os.Message;

import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.TimeLimitTask;

/**
 * 加载限时任务的接口回调
 */
class TimeLimitTaskCallback implements ResultCallback {
	final OfferPageFragment fragment;

	TimeLimitTaskCallback(OfferPageFragment offerPageFragment) {
		this.fragment = offerPageFragment;
	}

	@Override
	public void onError(Exception e) {
		e.printStackTrace();
	}

	@Override
	public void onSuccess(Object obj) {
		TimeLimitTask TimeLimitTask = (TimeLimitTask) obj;
		
		// Message.obtain takes a message from the shared pool instead of allocating one.
		Message message = Message.obtain();
		message.obj = TimeLimitTask;
		message.what = 3;
		fragment.taskHandler.sendMessage(message);
	}
}
