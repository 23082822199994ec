package com.ellaza.rainbowbus.user;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * FmOwnerShowFragment's messages: 0 loads page 1 of the posts, 1 shows the empty state.
 */
class OwnerShowHandlerCallback implements Handler.Callback {
	final FmOwnerShowFragment fragment;

	OwnerShowHandlerCallback(FmOwnerShowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 0:
			fragment.page = 1;
			fragment.userService.loadOwnerContent(fragment.requestResultCallback, "1",
					fragment.pageSize + "", fragment.userId, fragment.isRefresh);
			break;
		case 1:
			fragment.setDefaultUserInfo();
			fragment.llOwnerShow.setVisibility(View.VISIBLE);
			fragment.pullToRefreshView.setVisibility(View.GONE);
			// The user's own page offers a first post; another user's says there is none.
			if (fragment.isOwnerSelf) {
				fragment.txtPublishAdd.setVisibility(View.VISIBLE);
				fragment.txtPublishAdd.setOnClickListener(fragment);
				fragment.txtNonePublish.setVisibility(View.GONE);
			} else {
				fragment.txtPublishAdd.setVisibility(View.GONE);
				fragment.txtNonePublish.setVisibility(View.VISIBLE);
			}
			break;
		}
		return false;
	}
}
