/*
 * Receives the outcome of a share started from the secondary friend list and reports success or
 * failure to the user with a short toast.
 */
package com.ellaza.rainbowbus.invite;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * 响应分享是否成功的监听器 
 *
 */

class SecondaryShareResultListener implements SnsPostListener {
	
	final InviteFragment owner;
	
	SecondaryShareResultListener(InviteFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onStart() {
		
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
		// On status 200 all selections in the secondary adapter are cleared and redrawn. On any
		// other status the selection stays so the user can retry.
		if (stCode == 200) {
			owner.secondaryAdapter.resetChecked();
			owner.secondaryAdapter.notifyDataSetChanged();
			Toast.makeText(owner.getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner.getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
		}
	}
	
}
