package com.ellaza.rainbowbus.user.plaza;

import android.content.DialogInterface;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;

import java.io.File;

/**
 * "发布" of the own-post dialog: sends the stored post again; its answer goes to callbackHandler
 * (5 done, 6 failed with the post).
 */
class OwnPostPublishListener implements DialogInterface.OnClickListener, ResultCallback {
	final PlazaFragment fragment;
	private final GetUserPlazaContend content;

	OwnPostPublishListener(PlazaFragment fragment, GetUserPlazaContend content) {
		this.fragment = fragment;
		this.content = content;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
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
		fragment.callbackHandler.sendMessage(fragment.callbackHandler.obtainMessage(5, result));
	}

	@Override
	public void onError(Exception e) {
		fragment.callbackHandler.sendMessage(fragment.callbackHandler.obtainMessage(6, content));
	}
}
