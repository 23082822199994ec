/*
 * Relays the result of a resend started from the publish dialog to the fragment's handler. An
 * error goes as message 4 and a success goes as message 3 with the result.
 */
package com.ellaza.rainbowbus.user;

import com.ellaza.rainbowbus.ResponseCallback;

class ConfirmPublishCallback extends ResponseCallback {
	final PublishDialogClickListener dialogListener;

	ConfirmPublishCallback(PublishDialogClickListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	@Override
	public void onError(Exception e) {
		dialogListener.fragment.handler.sendMessage(
				dialogListener.fragment.handler.obtainMessage(4, e));
	}
	
	@Override
	public void onSuccess(Object result) {
		dialogListener.fragment.handler.sendMessage(
				dialogListener.fragment.handler.obtainMessage(3, result));
	}
}
