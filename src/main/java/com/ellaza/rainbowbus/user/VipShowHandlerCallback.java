package com.ellaza.rainbowbus.user;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.ellaza.rainbowbus.util.AppUtils;

/**
 * Runs FmOwnerVIPShowFragment's delayed messages, as VipFragmentHandler does for VipFragment: 0 saves the
 * invite info and 1 redraws the invite count.
 */
class VipShowHandlerCallback implements Handler.Callback {

	final FmOwnerVIPShowFragment fragment;

	VipShowHandlerCallback(FmOwnerVIPShowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String nickname = fragment.mMainActivity.preferences.getString("nickname", "");
			String userId = fragment.mMainActivity.preferences.getString("userId", "");
			String account = fragment.mMainActivity.preferences.getString("account", "");
			// The answer comes back to the fragment's onSuccess as request type 1.
			fragment.shareService.saveInviteInfo(fragment.requestResultCallback, userId, nickname, account, true);
			break;
		case 1:
			int count = fragment.mMainActivity.preferences.getInt("inviteSuccessCount", 0);
			fragment.txtActiveCount.setText(Html.fromHtml("您累计邀请了"
					+ AppUtils.highlight(count + "", "red", true) + "个用户"));
			break;
		default:
			break;
		}
		return false;
	}
}
