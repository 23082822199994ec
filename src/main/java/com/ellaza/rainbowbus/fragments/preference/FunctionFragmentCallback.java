/*
 * Handles the messages FmFunctionFragment posts to its handler. Message 0 shows and saves the QQ
 * nickname held in qqName with qqOauth 1, and messages 1 and 2 reset the Sina or Tencent Weibo row
 * and stored login data after a deauthorization. It works directly on the fragment's
 * package-visible fields and its mMainActivity editor.
 */
package com.ellaza.rainbowbus.fragments.preference;

import android.os.Handler;
import android.os.Message;

import com.ellaza.rainbowbus.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** The Class FunctionFragmentCallback. */
class FunctionFragmentCallback implements Handler.Callback {
	
	/** mFunctionFragment */
	final FmFunctionFragment mFunctionFragment;
	
	/** Instantiates a new function fragment callback. */
	FunctionFragmentCallback(FmFunctionFragment functionFragment) {
		this.mFunctionFragment = functionFragment;
	}
	@Override
	public boolean handleMessage(Message msg) {
		
		switch (msg.what) {
		case 0:// qq
			mFunctionFragment.txtQQName.setText(mFunctionFragment.qqName);
			mFunctionFragment.mMainActivity.mainEditor.putString("qqName", mFunctionFragment.qqName);
			mFunctionFragment.mMainActivity.mainEditor.putInt("qqOauth", 1);
			// 保存到本地
			mFunctionFragment.mMainActivity.mainEditor.commit();
			break;
		case 1:// sina

			mFunctionFragment.imgSinaOauthIcon.setImageResource(R.drawable.share_ico_sina_gray);
			mFunctionFragment.imgSinaOauthSwitch.setBackgroundResource(R.drawable.switch_off);

			// 清空记录
			mFunctionFragment.mMainActivity.mainEditor.putInt("sinaOauth", 0);
			mFunctionFragment.mMainActivity.mainEditor.commit();
			//用户进入切换到设置界面  解除授权用户名切换回新浪微博
			mFunctionFragment.setSinaInfo("新浪微博", "");
			mFunctionFragment.removeShareSP(SHARE_MEDIA.SINA);
			break;
		case 2:// tencent
			mFunctionFragment.imgTencentOauthIcon.setImageResource(R.drawable.share_ico_tencent_gray);
			mFunctionFragment.imgTencentOauthSwitch.setBackgroundResource(R.drawable.switch_off);

			// 清空记录
			mFunctionFragment.mMainActivity.mainEditor.putInt("tencentOauth", 0);
			mFunctionFragment.mMainActivity.mainEditor.commit();
			mFunctionFragment.setTencentInfo("腾讯微博", "");
			mFunctionFragment.removeShareSP(SHARE_MEDIA.TENCENT);
			break;
		default:
			break;
		}

		// Returning false lets the Handler's own handleMessage run too; for this plain Handler
		// that is the empty default.
		return false;
		}
}
