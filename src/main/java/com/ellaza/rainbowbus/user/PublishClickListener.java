package com.ellaza.rainbowbus.user;

import android.view.View;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.io.File;

/**
 * "发布" of FmUserPlazaFragment's dialog for a post that was not sent: sends it again; the answer
 * goes to the fragment's mHandler (5 done, 6 failed with the post).
 */
class PublishClickListener implements View.OnClickListener, ResultCallback {
	final FmUserPlazaFragment fragment;
	private final GetUserPlazaContend content;
	private final CustomProgressDialog dialog;

	PublishClickListener(FmUserPlazaFragment fragment, GetUserPlazaContend content, CustomProgressDialog dialog) {
		this.fragment = fragment;
		this.content = content;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (content != null) {
			String token = fragment.mMainActivity.preferences.getString("token", "");
			ActionDataHelper.submitPlazaContent(fragment.mMainActivity, content.getCity(),
					content.getLine(), content.getPoi(), content.getUser_imei(),
					new File(content.getImg()), content.getImgDes(), content.getLat(),
					content.getLon(), token, content.getUid(), content.getUser_icon(),
					content.getNickName(), content.getRoute_name(), content.getSign_name(), this);
		}
		dialog.dismiss();
	}

	@Override
	public void onSuccess(Object result) {
		fragment.mHandler.sendMessage(fragment.mHandler.obtainMessage(5, result));
	}

	@Override
	public void onError(Exception e) {
		fragment.mHandler.sendMessage(fragment.mHandler.obtainMessage(6, content));
	}
}
