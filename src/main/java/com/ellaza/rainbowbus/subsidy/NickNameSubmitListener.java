/*
 * Submits the nickname and sex chosen on the offer page as a user-info update request, or shows an
 * input tip when no nickname was typed.
 */
package com.ellaza.rainbowbus.subsidy;

import android.view.View;
import android.view.View.OnClickListener;

import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.user.request.UserRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * OfferPage页面，提交昵称监听器;
 * 
 */
class NickNameSubmitListener implements OnClickListener {
	final OfferPageFragment fragment;

	NickNameSubmitListener(OfferPageFragment offerPageFragment) {
		this.fragment = offerPageFragment;
	}

	@Override
	public void onClick(View v) {
		//获取昵称
		String nickName = fragment.nickNameEditText.getText().toString();
		if (null != nickName && !"".equals(nickName)) {//如果昵称非空
			fragment.nickNameDialog.dismiss();//对话框隐藏
			fragment.mMainActivity.mainEditor.putBoolean("isuserregister", false);
			//更新用户信息
			List<KeyValuePair> vals = new ArrayList<KeyValuePair>();
			// The user id falls back to an empty string when none is stored in preferences; the
			// response goes to the fragment's requestResultCallback under its requestTag.
			vals.add(new KeyValuePair("userid", fragment.mMainActivity.preferences.getString("userId", "")));
			vals.add(new KeyValuePair("username", fragment.nickNameEditText.getText().toString()));
			// isMale picks which of the two sex values is sent with the update.
			if (fragment.isMale){
				vals.add(new KeyValuePair("sex", "男"));
			}else{
				vals.add(new KeyValuePair("sex", "女"));
			}
			UserRequests.requestUpdateUserInfo(fragment.getActivity(), fragment.requestResultCallback, fragment.requestTag, vals);
			
		} else {//提示用户设置昵称
			fragment.showInputTip(fragment.nickNameEditText, "请设置昵称");
		}
	}
}
