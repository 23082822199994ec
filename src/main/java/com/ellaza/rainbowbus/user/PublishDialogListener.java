package com.ellaza.rainbowbus.user;

import android.view.View;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.io.File;

/**
 * The publish button of FmUserPublishFragment's failure dialog: sends the post kept under key 1
 * again.
 */
class PublishDialogListener implements View.OnClickListener {
	final FmUserPublishFragment fragment;
	private final CustomProgressDialog dialog;

	PublishDialogListener(FmUserPublishFragment fragment, CustomProgressDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		GetUserPlazaContend content = (GetUserPlazaContend) fragment.mMainActivity.mHt_PublishLists.get(1);
		if (content != null) {
			String token = fragment.mMainActivity.preferences.getString("token", "");
			ActionDataHelper.submitPlazaContent(fragment.mMainActivity, content.getCity(),
					content.getLine(), content.getPoi(), content.getUser_imei(),
					new File(content.getImg()), content.getImgDes(), content.getLat(),
					content.getLon(), token, content.getUid(), content.getUser_icon(),
					content.getNickName(), content.getRoute_name(), content.getSign_name(),
					new FmUserPublishFragment.PublishCallback(fragment));
		}
		dialog.dismiss();
	}
}
