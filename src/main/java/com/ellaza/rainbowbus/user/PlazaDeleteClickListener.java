package com.ellaza.rainbowbus.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * "删除" of the own post on FmUserPlazaDetailFragment: asks first; on confirm the post is deleted
 * on the server, the plaza list drops it (AppConfig.isContendDeleted) and the page goes back.
 */
class PlazaDeleteClickListener implements View.OnClickListener {
	final FmUserPlazaDetailFragment fragment;
	private CustomProgressDialog dialog;

	PlazaDeleteClickListener(FmUserPlazaDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_confirm) {
			String token = fragment.mMainActivity.preferences.getString("token", "");
			ActionDataHelper.deleteUserPlazaContent(fragment.mMainActivity, fragment.mGetUserPlazaContend.getId(),
					fragment.mGetUserPlazaContend.getUid(), token, fragment.requestResultCallback);
			dialog.dismiss();
			AppConfig.isContendDeleted = true;
			fragment.onClickListenerBack();
		} else if (v.getId() == R.id.dialog_cancel) {
			dialog.dismiss();
		} else {
			dialog = CustomProgressDialog.createDialog(fragment.mMainActivity, R.layout.dialog_progress);
			dialog.show();
			((TextView) dialog.findViewById(R.id.dialog_msg)).setText("确定删除吗？");
			Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
			cancel.setText("取消");
			cancel.setOnClickListener(this);
			Button confirm = (Button) dialog.findViewById(R.id.dialog_confirm);
			confirm.setText("确定");
			confirm.setOnClickListener(this);
		}
	}
}
