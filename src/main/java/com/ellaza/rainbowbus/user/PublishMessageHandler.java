/*
 * Applies background results to the fragment on the handler's thread: 1 is a gallery image path, 2
 * a compressed camera image, 3 a server result, 4 a failure, and 5 a countdown tick. Both image
 * cases end by hiding the progress view and showing the picture again.
 */
package com.ellaza.rainbowbus.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;


import com.ellaza.rainbowbus.util.AppUtils;
class PublishMessageHandler implements Handler.Callback {
	
	final PublishFragment fragment;

	PublishMessageHandler(PublishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:

			// The file is decoded in full only to check that it is readable. If it is not, the
			// path itself is shown as a toast and the previous image and cameraType stay.
			String imageFilePath = msg.obj.toString();
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap bitmap = BitmapFactory.decodeFile(
					imageFilePath, options);
			if (bitmap == null) {
				AppUtils.showToast(fragment.activity, imageFilePath, Toast.LENGTH_LONG);
			} else {
				fragment.cameraType = 1;
				fragment.imagePath = imageFilePath;
				fragment.setScaledBackground(fragment.imagePath, 150, 150);
			}
			fragment.progressView.setVisibility(View.GONE);
			fragment.pictureView.setVisibility(View.VISIBLE);
			break;
		case 2:

			fragment.setScaledBackground(fragment.imagePath, 150, 150);
			fragment.progressView.setVisibility(View.GONE);
			fragment.pictureView.setVisibility(View.VISIBLE);
			break;
		case 3:
			// Publish responses and nearby-line lists both arrive here, and the loading view is
			// closed after either.
			fragment.onDataLoaded(msg.obj);
			fragment.dismissLoading();
			break;

		case 4:

			fragment.onPublishFailed((Exception) msg.obj);
			fragment.dismissLoading();
			break;
		case 5:
			
			// A value of 0 or less re-enables the publish button and restores its label; otherwise
			// the button shows the seconds left and stays disabled.
			int restTime = Integer.valueOf((Integer) msg.obj);
			if (restTime <= 0) {
				fragment.retweetButton.setEnabled(true);
				fragment.retweetButton.setText("发布");
			} else {
				fragment.retweetButton.setEnabled(false);
				fragment.retweetButton.setText(restTime + "秒");
				fragment.retweetButton.invalidate();
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
