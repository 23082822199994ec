/*
 * Back button handler for the download manager screen: a press while the storage panel is open
 * swaps it back for storageLayout, otherwise it saves preferences and finishes the activity.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.view.View;

/**
 * 下载管理界面，隐藏存储选择面板，或保存设置后关闭界面
 */
class BackOrHideListener implements View.OnClickListener {
	
	final RsfManageActivity activity;
	
	BackOrHideListener(RsfManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.storagePanel.isShown()) {
			activity.storagePanel.setVisibility(View.GONE);
			activity.storageLayout.setVisibility(View.VISIBLE);
		} else {
			activity.savePreferences();
			activity.finish();
		}
	}
}
