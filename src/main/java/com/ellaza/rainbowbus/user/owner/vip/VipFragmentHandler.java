/*
 * Handles the delayed messages posted by VipFragment: message 0 uploads the invite info and
 * message 1 shows the stored invite count.
 */
package com.ellaza.rainbowbus.user.owner.vip;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.ellaza.rainbowbus.util.AppUtils;

class VipFragmentHandler implements Handler.Callback {
    final VipFragment fragment;

    VipFragmentHandler(VipFragment vipFragment) {
        fragment = vipFragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean ret = false;
        switch (msg.what) {
            // Reads nickname, userId and account from preferences, with empty strings as defaults,
            // and passes them to inviteService with the fragment's requestResultCallback.
            case 0: {
                String nickname = fragment.mMainActivity.preferences.getString("nickname", "");
                String userId = fragment.mMainActivity.preferences.getString("userId", "");

                String account = fragment.mMainActivity.preferences.getString("account", "");
                fragment.inviteService.saveInviteInfo(fragment.requestResultCallback, userId, nickname, account, true);
                break;
            }
            case 1:
                // The count defaults to 0, so 0 is shown before any invite is recorded.
                int count = fragment.mMainActivity.preferences.getInt("inviteSuccessCount", 0);
                String hintSpan = "您累计邀请了"
                        + AppUtils.highlight(count + "", "red", true) + "个用户";
                fragment.inviteCountText.setText(Html.fromHtml(hintSpan));
                break;
            default:
                break;
        }
        // Always returns false, so the Handler also runs its own handleMessage after this
        // callback.
        return ret;
    }
}
