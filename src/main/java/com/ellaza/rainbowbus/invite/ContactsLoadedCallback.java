package com.ellaza.rainbowbus.invite;

import android.os.Handler;
import android.os.Message;

/**
 * Message 2 (sent by ContactsLoadThread once contacts are found) shows them.
 */
class ContactsLoadedCallback implements Handler.Callback {

	final InviteFragment owner;

	ContactsLoadedCallback(InviteFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 2) {
			owner.showFriends(owner.contactFriends, 2);
		}
		return true;
	}
}
