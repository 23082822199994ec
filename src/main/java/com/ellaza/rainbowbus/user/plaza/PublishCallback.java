/*
 * Result callback for a republish request that turns the outcome into messages on the fragment's
 * refreshHandler. An error sends code 6 with the original GetUserPlazaContend, and success sends
 * code 5 with the server result.
 */
package com.ellaza.rainbowbus.user.plaza;

import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;

class PublishCallback implements ResultCallback {
	final RepublishClickListener owner;
	private final GetUserPlazaContend contend;

	PublishCallback(RepublishClickListener owner,
			GetUserPlazaContend contend) {
		this.owner = owner;
		this.contend = contend;
	}

	@Override
	public void onError(Exception exception) {
		// Posting through the handler runs the follow-up on the handler's thread instead of the
		// callback's.
		owner.fragment.refreshHandler.sendMessage(owner.fragment
				.refreshHandler.obtainMessage(6, contend));
	}

	@Override
	public void onSuccess(Object obj) {
		owner.fragment.refreshHandler.sendMessage(owner.fragment
				.refreshHandler.obtainMessage(5, obj));
	}
}
