/*
 * Posts a successful string response to OfferPageFragment's pageHandler as message 4, which
 * OfferPageHandler parses and saves. Errors are only printed.
 */
package com.ellaza.rainbowbus.subsidy;

import android.os.Message;

import com.ellaza.rainbowbus.http.ResultCallback;

class OfferResultForwarder implements ResultCallback {

	final OfferPageFragment owner;
	
	OfferResultForwarder(OfferPageFragment fragment) {
		this.owner = fragment;
	}
	
	@Override
	public void onError(Exception e) {
		
		e.printStackTrace();
	}

	@Override
	public void onSuccess(Object result) {
		
		String response = (String) result;
		Message msg = Message.obtain();
		msg.obj = response;
		msg.what = 4;
		owner.pageHandler.sendMessage(msg);
	}

}
