/*
 * Click handler that checks the dialog's phone and code and submits them to requestFindPassword;
 * the reply goes to the fragment's requestResultCallback.
 */
package com.ellaza.rainbowbus.user;

import android.view.View;
import android.view.View.OnClickListener;

import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.user.request.UserRequests;

import java.util.ArrayList;
import java.util.List;

class VerifyLoginCodeClickListener implements OnClickListener {
	final FmUserLoginFragmentUp fragment;

	VerifyLoginCodeClickListener(FmUserLoginFragmentUp fmUserLoginFragmentUp) {
		fragment = fmUserLoginFragmentUp;
	}

	@Override
	public void onClick(View v) {
		String phone = fragment.dialog_edit_phone.getText().toString();
		String code = fragment.dialog_edit_code.getText().toString();
		// Checks run in order and stop at the first failure: an empty phone, a phone that is not
		// 11 characters, an empty code; each one marks the failing box.
		if (phone == null || "".equals(phone)) {
			fragment.sendEditError(fragment.dialog_edit_phone, "请设置手机号");
		} else {
			if (phone.length() != 11) {
				fragment.sendEditError(fragment.dialog_edit_phone, "请设置正确手机号");
			} else {
				if (code == null || "".equals(code)) {
					fragment.sendEditError(fragment.dialog_edit_code, "请输入验证码");
				} else {
					// Sends the phone, the code and type "1", the same type the code request uses.
					List userParameter = new ArrayList();
					userParameter.add(new KeyValuePair("phone", phone));
					userParameter.add(new KeyValuePair("checkCode", code));
					userParameter.add(new KeyValuePair("type", "1"));
					UserRequests.requestFindPassword(fragment.getActivity(),
							fragment.requestResultCallback, fragment.httpGet, userParameter);
				}
			}
		}
	}
}
