/*
 * Confirm handler that removes the selected entry from the fragment's content list, posts message
 * 3 to the main handler and closes the dialog, in that order.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * @category 对话框确定点击事件，移除选中的内容并发送消息刷新列表
 */
class DeleteClickListener2 implements View.OnClickListener {
	final PlazaFragment2 fragment;
	private final CustomProgressDialog dialog;

	DeleteClickListener2(PlazaFragment2 fragment,
			CustomProgressDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Removes the entry at selectedPosition, which a row listener set earlier. A null or empty
		// list skips the removal, but message 3 is still sent and the dialog still closes.
		if (fragment.plazaContents != null && fragment.plazaContents.size() > 0)
			fragment.plazaContents.remove(fragment.selectedPosition);
		fragment.mainHandler.sendEmptyMessage(3);
		dialog.dismiss();
	}
}
