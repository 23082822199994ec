/*
 * Runs the owner fragment's deferred work on its Handler. Message 0 requests page 1 of the content
 * list. Message 1 switches to the empty state, making the empty text a publish shortcut when
 * retryEnabled is set and otherwise showing the no-more notice instead.
 */
package com.ellaza.rainbowbus.user;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProfileHandlerCallback implements Handler.Callback {
	final UserProfileFragment owner;

	ProfileHandlerCallback(UserProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 0:
			owner.userRequest.loadContentList(owner.requestCallback, 1 + "",
					owner.pageSize + "", owner.userId,
					owner.refreshing);
			break;
		case 1:
			owner.updateCompactViews();
			owner.emptyLayout.setVisibility(View.VISIBLE);
			owner.emptyText.setVisibility(View.VISIBLE);
			owner.refreshView.setVisibility(View.GONE);
			if (owner.retryEnabled) {
				owner.emptyText.setOnClickListener(owner);
			} else {
				owner.noMoreText.setVisibility(View.VISIBLE);
				owner.emptyText.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
