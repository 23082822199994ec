/*
 * Clears every offline record of the kind the fragment is showing once the user confirms. The
 * fragment's type string selects transfers, lines or stations. For that kind, the matching
 * favoriteService clear call empties storage, the in-memory list is emptied, and a new adapter
 * over the empty list is set on the list view. The footer and the right title button are then
 * hidden, a success toast shows, and both dialogs close.
 */
package com.ellaza.rainbowbus.favorite;

import android.view.View;
import android.widget.Toast;

import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * 删除操作事件响应监听器
 */
class OffLineConfirmDeleteListener implements View.OnClickListener {

	final FmOffLineRecordsFragment fragment;
	private final CustomProgressDialog dialog;

	/**
	 * 删除操作事件响应监听器的构造函数
	 */
	OffLineConfirmDeleteListener(FmOffLineRecordsFragment offLineRecordsFragment,
			CustomProgressDialog dialog) {
		fragment = offLineRecordsFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		fragment.showProgressDialog("", "数据正在被删除....");
		// Any other type value skips all three branches, yet the hiding, toast and dismissals
		// below still run.
		if ("transfer".equals(fragment.type)) {
			// 执行删除所有离线记录操作
			fragment.favoriteService.clearOffLineTransferBeans();
			fragment.listTransfer.clear();
			// A new adapter is created rather than notifying the old one, so the list view is
			// rebound to the now empty list.
			fragment.myTransferAdapter = new OffLineRecordsAdapter2(fragment, fragment.listTransfer);
			fragment.lvFavoritedRecords.setAdapter(fragment.myTransferAdapter);
		} else if ("line".equals(fragment.type)) {
			// 执行删除所有离线记录操作
			fragment.favoriteService.clearRoutes();
			fragment.listLine.clear();
			fragment.myLineAdapter = new OffLineRecordsAdapter(fragment, fragment.listLine);
			fragment.lvFavoritedRecords.setAdapter(fragment.myLineAdapter);
		} else if ("station".equals(fragment.type)) {
			// 执行删除所有离线记录操作
			fragment.favoriteService.clearLineStations();
			fragment.listStation.clear();
			fragment.myStationAdapter = new LineStationHistoryAdapter(
					fragment, fragment.listStation);
			fragment.lvFavoritedRecords.setAdapter(fragment.myStationAdapter);
		}
		// With no records left there is nothing more to load or clear, so both controls are
		// hidden.
		fragment.footerView.setVisibility(View.GONE);
		fragment.btnTitleRight.setVisibility(View.GONE);
		AppUtils.showToast(fragment.mMainActivity, "删除成功", Toast.LENGTH_LONG);
		fragment.dissProgressDialog();
		/* 关闭对话框 */
		dialog.dismiss();
	}
}
