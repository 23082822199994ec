/*
 * Click listener for the picture preview's cancel button: a click dismisses the AlertDialog given
 * at construction and nothing more, so unlike the confirm listener it does not leave the preview
 * screen.
 */
package com.ellaza.rainbowbus.user;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 对话框 取消 按钮的点击事件监听
 *
 */
class DialogCancelClickListener implements OnClickListener {

	//要关闭的对话框
	private final AlertDialog dialog;

	//图片预览界面fragment
	final FmUserPicturePreviewFragment fragment;

	//构造方法，传入两个参数
	DialogCancelClickListener(FmUserPicturePreviewFragment fmUserPicturePreviewFragment, AlertDialog dialog) {
		fragment = fmUserPicturePreviewFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		//关闭对话框
		dialog.dismiss();
	}
}
