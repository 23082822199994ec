package com.ellaza.rainbowbus.user;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ImageUtils;

import java.io.File;
import java.util.HashMap;

/**
 * FmUserPlazaFragment's mUpdateHandler: 0 opens the comment box with the keyboard, 1 opens it
 * without, 2 hides it, 3 binds the list again, 5 compresses the camera picture again and opens
 * the publish page with it.
 */
class UpdateHandler extends Handler {
	final FmUserPlazaFragment fragment;

	UpdateHandler(FmUserPlazaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			fragment.et_input_comment.requestFocus();
			fragment.ll_comment_up.setVisibility(View.VISIBLE);
			fragment.showKeyBoard(fragment.et_input_comment);
			break;
		case FmUserPlazaFragment.SHRINK_KEYBOARD:
			fragment.ll_comment_up.setVisibility(View.VISIBLE);
			fragment.et_input_comment.requestFocus();
			break;
		case FmUserPlazaFragment.HIDE_COMENT_LAYOUT:
			fragment.ll_comment_up.setVisibility(View.GONE);
			break;
		case FmUserPlazaFragment.REFRESH_PULLLOADMORE:
			fragment.setAdapter();
			break;
		case FmUserPlazaFragment.SCREEN_SHOT:
			try {
				fragment.cameraSavePath = ImageUtils.compressImageFile(fragment.mMainActivity,
						new File(fragment.cameraSavePath));
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("mCameraType", "2");
				map.put("mImagePath", fragment.cameraSavePath);
				map.put("lineName", "");
				fragment.mMainActivity.addFragmentUserPublish(map);
			} catch (Exception e) {
				AppUtils.showToast(fragment.mMainActivity, "拍照失败", Toast.LENGTH_LONG);
				e.printStackTrace();
			}
			break;
		}
	}
}
