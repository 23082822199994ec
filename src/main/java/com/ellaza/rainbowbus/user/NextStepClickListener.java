package com.ellaza.rainbowbus.user;

import android.view.View;

import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.user.request.UserRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * "下一步": checks the code sent to the bound number; a yes opens the new-number dialog.
 */
class NextStepClickListener implements View.OnClickListener {
	final FmOwnerInfoFragment fragment;

	NextStepClickListener(FmOwnerInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String code = fragment.dialog_edit_code.getText().toString();
		if ("".equals(code)) {
			fragment.sendEditError(fragment.dialog_edit_code, "请输入验证码");
			return;
		}
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("phone", fragment.mMainActivity.preferences.getString("userphone", "")));
		params.add(new KeyValuePair("checkCode", code));
		UserRequests.requestValidateOldPhone(fragment.getActivity(), fragment.requestResultCallback,
				fragment.httpGet, params);
	}
}
