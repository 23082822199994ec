package com.ellaza.rainbowbus.user;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ImageUtils;

import java.io.File;

/**
 * Codes of FmUserPublishFragment.mHandler: 1 album image ready, 2 camera image compressed again,
 * 3 a request answered, 4 a request failed, 5 publish countdown, 6 load the nearby lines.
 */
class PublishMessageCallback implements Handler.Callback {
	final FmUserPublishFragment fragment;

	PublishMessageCallback(FmUserPublishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String path = String.valueOf(msg.obj);
			if ("".equals(path) || !fragment.showImage(path, 150, 150)) {
				AppUtils.showToast(fragment.mMainActivity, "获取相册失败", Toast.LENGTH_LONG);
			} else {
				fragment.mCameraType = 1;
				fragment.mImagePath = path;
			}
			fragment.ll_uploading_info.setVisibility(View.GONE);
			fragment.img_picture.setVisibility(View.VISIBLE);
			break;
		case 2:
			fragment.mImagePath = ImageUtils.compressImageFile(fragment.mMainActivity,
					new File(fragment.cameraSavePath));
			fragment.showImage(fragment.mImagePath, 150, 150);
			fragment.ll_uploading_info.setVisibility(View.GONE);
			fragment.img_picture.setVisibility(View.VISIBLE);
			break;
		case 3:
			fragment.dissProgressDialog();
			fragment.onSuccess2(msg.obj);
			break;
		case 4:
			fragment.dissProgressDialog();
			fragment.onFail2((Exception) msg.obj);
			break;
		case 5:
			int rest = (Integer) msg.obj;
			// The countdown reaching 0 enables the publish button again.
			if (rest <= 0) {
				fragment.btnTitleRight.setEnabled(true);
				fragment.btnTitleRight.setText("发布");
			} else {
				fragment.btnTitleRight.setEnabled(false);
				fragment.btnTitleRight.setText(rest + "秒");
			}
			break;
		case 6:
			fragment.searchNearbyLines(false);
			break;
		}
		return false;
	}
}
