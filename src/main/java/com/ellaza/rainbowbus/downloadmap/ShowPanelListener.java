/*
 * Click handler that opens the storage selection panel and hides storageLayout in its place, the
 * reverse of BackOrHideListener's swap.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.view.View;

/**
 * 下载管理界面，显示存储选择面板监听
 */
class ShowPanelListener implements View.OnClickListener {
	
	final RsfManageActivity activity;
	
	ShowPanelListener(RsfManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.storagePanel.setVisibility(View.VISIBLE);
		activity.storageLayout.setVisibility(View.GONE);
	}

}
