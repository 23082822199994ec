package com.ellaza.rainbowbus.user;

import android.view.View;

import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.user.request.UserRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * OK of the registration supplement dialog: sends the nickname and gender of a new user.
 */
class RegisterDialogOkListener implements View.OnClickListener {
	final FmOwnerFragment fragment;

	RegisterDialogOkListener(FmOwnerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String nickname = fragment.dialog_edit_nickname.getText().toString();
		if (nickname.trim().length() == 0) {
			fragment.sendEditError(fragment.dialog_edit_nickname, "请设置昵称");
			return;
		}
		fragment.register_supplement_dialog.dismiss();
		fragment.mMainActivity.mainEditor.putBoolean("isuserregister", false);
		fragment.mMainActivity.mainEditor.commit();
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("userid",
				fragment.mMainActivity.preferences.getString("userId", "")));
		params.add(new KeyValuePair("username", nickname));
		params.add(new KeyValuePair("sex", fragment.dialog_isMan ? "男" : "女"));
		UserRequests.requestUpdateUserInfo(fragment.mMainActivity, fragment.requestResultCallback,
				fragment.httpGet, params);
	}
}
