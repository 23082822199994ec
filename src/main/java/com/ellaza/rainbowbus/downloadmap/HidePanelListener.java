/*
 * Click handler that hides the storage selection panel when it is showing; unlike
 * BackOrHideListener, it never restores storageLayout.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.view.View;

/**
 * 下载管理界面，隐藏存储选择面板监听
 */
class HidePanelListener implements View.OnClickListener {
	
		final RsfManageActivity activity;
		
		HidePanelListener(RsfManageActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			if (activity.storagePanel.isShown()) {
				activity.storagePanel.setVisibility(View.GONE);
			}
		}
	}
