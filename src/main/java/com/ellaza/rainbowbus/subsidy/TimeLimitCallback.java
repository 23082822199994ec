/*
 * Passes a TimeLimitTask result to owner.pageHandler as message 3, so the list is stored and
 * redrawn by the handler rather than inside the callback. Errors are only printed.
 */
package com.ellaza.rainbowbus.subsidy;

import android.os.Message;

import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.TimeLimitTask;

class TimeLimitCallback implements ResultCallback {

	final SubsidyFragment owner;
	
	TimeLimitCallback(SubsidyFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onError(Exception e) {

		e.printStackTrace();
	}

	@Override
	public void onSuccess(Object result) {
		
		TimeLimitTask task = (TimeLimitTask) result;
		Message msg = Message.obtain();
		msg.obj = task;
		msg.what = 3;
		owner.pageHandler.sendMessage(msg);
	}

}
