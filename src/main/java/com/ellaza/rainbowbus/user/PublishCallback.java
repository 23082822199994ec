/*
 * Result callback for publishing a post that forwards the outcome as a message to the UI handler
 * of the upload listener's owner.
 */
package com.ellaza.rainbowbus.user;

import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.net.ResultCallback;

class PublishCallback implements ResultCallback {
	private final GetUserPlazaContend contend;
	final UploadDialogListener owner;

	PublishCallback(final UploadDialogListener owner, final GetUserPlazaContend guContend) {
		this.owner = owner;
		this.contend = guContend;
	}

	@Override
	public void onFailure(final Exception e) {
		// Failure sends code 6 carrying the local post; success sends code 5 with the server
		// result. These codes match the failure and response cases of PlazaMessageHandler.
		this.owner.owner.uiHandler.sendMessage(this.owner.owner.uiHandler.obtainMessage(6, this.contend));
	}

	@Override
	public void onSuccess(final Object o) {
		this.owner.owner.uiHandler.sendMessage(this.owner.owner.uiHandler.obtainMessage(5, o));
	}
}
