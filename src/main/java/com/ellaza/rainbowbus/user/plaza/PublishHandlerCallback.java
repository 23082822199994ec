package com.ellaza.rainbowbus.user.plaza;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ImageUtils;

import java.io.File;

/**
 * Codes of PublishPlazaFragment.handler: 1 album image ready, 2 camera image compressed again, 3
 * a request answered, 4 a request failed, 5 publish countdown, 6 load the nearby lines.
 */
class PublishHandlerCallback implements Handler.Callback {
	final PublishPlazaFragment fragment;

	PublishHandlerCallback(PublishPlazaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String path = String.valueOf(msg.obj);
			if ("".equals(path) || !fragment.loadPreviewImage(path, 150, 150)) {
				AppUtils.showToast(fragment.mMainActivity, "获取相册失败", Toast.LENGTH_LONG);
			} else {
				fragment.cameraType = 1;
				fragment.imagePath = path;
			}
			fragment.loadingView.setVisibility(View.GONE);
			fragment.photoView.setVisibility(View.VISIBLE);
			break;
		case 2:
			fragment.imagePath = ImageUtils.compressImageFile(fragment.mMainActivity,
					new File(fragment.cameraFilePath));
			fragment.loadPreviewImage(fragment.imagePath, 150, 150);
			fragment.loadingView.setVisibility(View.GONE);
			fragment.photoView.setVisibility(View.VISIBLE);
			break;
		case 3:
			fragment.dissProgressDialog();
			fragment.handleResponse(msg.obj);
			break;
		case 4:
			fragment.dissProgressDialog();
			fragment.onPublishError((Exception) msg.obj);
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
			fragment.requestNearbyLines(false);
			break;
		}
		return false;
	}
}
