package com.ellaza.rainbowbus.user;

import android.view.View;

import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.user.request.UserRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * "完成绑定": binds the new number with the code sent to it.
 */
class NewNextStepClickListener implements View.OnClickListener {
	final FmOwnerInfoFragment fragment;

	NewNextStepClickListener(FmOwnerInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String phone = fragment.dialog_edit_phone.getText().toString();
		String code = fragment.dialog_edit_code.getText().toString();
		if (phone.length() != 11) {
			fragment.sendEditError(fragment.dialog_edit_phone, "请设置正确手机号");
		} else if ("".equals(code)) {
			fragment.sendEditError(fragment.dialog_edit_code, "请输入验证码");
		} else {
			List<KeyValuePair> params = new ArrayList<KeyValuePair>();
			params.add(new KeyValuePair("userid", fragment.mMainActivity.preferences.getString("newuserId", "")));
			params.add(new KeyValuePair("phone", phone));
			params.add(new KeyValuePair("checkCode", code));
			UserRequests.requestBindNewPhone(fragment.getActivity(), fragment.requestResultCallback,
					fragment.httpGet, params);
		}
	}
}
