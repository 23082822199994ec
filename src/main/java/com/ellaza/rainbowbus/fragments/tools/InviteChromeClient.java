package com.ellaza.rainbowbus.fragments.tools;

class InviteChromeClient extends ProgressChromeClient {
	InviteChromeClient(InviteFriendWebFragment fragment) {
		super(fragment.mProgressBarWeb);
	}
}
