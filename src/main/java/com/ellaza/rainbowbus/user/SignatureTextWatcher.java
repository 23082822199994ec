package com.ellaza.rainbowbus.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Tells the user when the signature reaches the 16 characters that MaxLengthInputFilter lets in.
 */
class SignatureTextWatcher implements TextWatcher {

	final UserInfoEditFragment owner;

	SignatureTextWatcher(UserInfoEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() >= 16) {
			owner.showToast(owner.getActivity(), "个性签名最多16个字", Toast.LENGTH_SHORT);
		}
	}
}
