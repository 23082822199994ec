/*
 * Confirm handler for the picture preview dialog: it leaves the preview, tells the optional
 * refresh callback that the preview was confirmed, then closes the dialog.
 */
package com.ellaza.rainbowbus.user;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 图片预览界面 确认 按钮的点击监听
 *
 */
class PreviewConfirmClickListener implements OnClickListener {

	//弹出的对话框
	private final AlertDialog dialog;

	//图片预览界面fragment
	final FmUserPicturePreviewFragment fragment;

	//构造方法，接收两个参数
	PreviewConfirmClickListener(FmUserPicturePreviewFragment fmUserPicturePreviewFragment, AlertDialog dialog) {
		fragment = fmUserPicturePreviewFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		//返回之前界面
		fragment.onBackPress();
		//通知之前的界面刷新
		if (fragment.refreshAfterPreview != null) {
			// Runs only when a callback has been set; true reports a confirmed preview.
			fragment.refreshAfterPreview.refreshAfterPreview(true);
		}
		//关闭对话框
		dialog.dismiss();
	}
}
