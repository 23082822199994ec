/*
 * Opens a confirm/cancel dialog asking whether to delete the fragment's plaza content. Confirm
 * gets a DeleteConfirmListener, which sends the deletion; cancel gets a DeleteCancelListener,
 * which only closes the dialog.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * 删除按钮的点击事件监听器
 * 
 */
class DeleteClickListener implements View.OnClickListener {
	final PlazaDetailFragment fragment;

	@Override
	public void onClick(View v) {
		// Every click builds and shows a new dialog, and both listeners receive this same
		// instance, so either button can dismiss it.
		CustomProgressDialog progressDialog = CustomProgressDialog.createDialog(
				fragment.mMainActivity, R.layout.dialog_progress);
		progressDialog.show();
		TextView msgTextView = (TextView) progressDialog
				.findViewById(R.id.dialog_msg);
		Button cancelBtn = (Button) progressDialog
				.findViewById(R.id.dialog_cancel);
		cancelBtn.setText("取消");
		Button retryBtn = (Button) progressDialog
				.findViewById(R.id.dialog_confirm);
		retryBtn.setText("确定");
		msgTextView.setText("确定删除吗？");
		retryBtn.setOnClickListener(new DeleteConfirmListener(this,
				progressDialog));
		cancelBtn.setOnClickListener(new DeleteCancelListener(this,
				progressDialog));
	}

	DeleteClickListener(PlazaDetailFragment fragment) {

		this.fragment = fragment;
	}

}
