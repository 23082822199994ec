package com.ellaza.rainbowbus.user;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * FmUserPlazaFragment's mHandler: 1 a picture could not be read, 5 the answer of publishing a
 * post again, 6 publishing it again failed (the message holds the post).
 */
class HandlerCallback implements Handler.Callback {
	final FmUserPlazaFragment fragment;

	HandlerCallback(FmUserPlazaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			AppUtils.showToast(fragment.mMainActivity, "图片获取失败", Toast.LENGTH_LONG);
			break;
		case 5:
			if (msg.obj instanceof ResponseCode) {
				ResponseCode responseCode = (ResponseCode) msg.obj;
				// Only code "200" marks the selected post as sent and redraws the list.
				if (responseCode.getCode().equalsIgnoreCase("200")) {
					if (fragment.mGetUserPlazaContendLists.size() > fragment.mCurrentSelectComentPosition) {
						fragment.mGetUserPlazaContendLists.get(fragment.mCurrentSelectComentPosition).setBrowse_num("0");
					}
					fragment.mUpdateHandler.sendEmptyMessage(FmUserPlazaFragment.REFRESH_PULLLOADMORE);
				}
				AppUtils.showToast(fragment.mMainActivity, responseCode.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		case 6:
			fragment.showAlertDialog("抱歉，发布失败!", (GetUserPlazaContend) msg.obj);
			break;
		}
		return false;
	}
}
