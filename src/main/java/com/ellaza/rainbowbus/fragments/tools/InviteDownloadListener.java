package com.ellaza.rainbowbus.fragments.tools;

class InviteDownloadListener extends BrowserDownloadListener {
	InviteDownloadListener(InviteFriendWebFragment fragment) {
		super(fragment.getActivity());
	}
}
