/*
 * Handler that drives PlazaFragment's comment input and list. Codes 0 to 2 show or hide the
 * overlay and focus the comment box, 3 rebinds the adapter and 4 swaps in plazaItems and redraws.
 * Code 5 compresses the taken photo and opens the publish page with it; other codes are ignored.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ImageUtils;

import java.io.File;
import java.util.HashMap;

class PublishHandler extends Handler {
	final PlazaFragment fragment;

	PublishHandler(PlazaFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// Only code 0 also opens the keyboard; code 1 shows the overlay and focuses the input
		// without it.
		case 0:
			fragment.commentInput.requestFocus();
			fragment.overlayView.setVisibility(View.VISIBLE);
			fragment.showKeyBoard(fragment.commentInput);
			break;
		case 1:
			fragment.overlayView.setVisibility(View.VISIBLE);
			fragment.commentInput.requestFocus();
			break;
		case 2:
			fragment.overlayView.setVisibility(View.GONE);
			break;
		case 3:
			fragment.bindAdapter();
			break;
		case 4:
			fragment.adapter.setContends(fragment.plazaItems);
			fragment.adapter.notifyDataSetChanged();
			break;
		case 5:
			try {
				// photoPath is overwritten with the compressed file's path before it goes into the
				// map. Any failure shows a toast and stops before the publish page opens.
				fragment.photoPath = ImageUtils.compressImageFile(fragment.mMainActivity, new File(fragment.photoPath));
				HashMap hashmap = new HashMap();
				hashmap.put("mCameraType", "2");
				hashmap.put("mImagePath", fragment.photoPath);
				hashmap.put("lineName", "");
				fragment.getMyFragmentManager().addFragmentUserPublish(hashmap);
			} catch (Exception exception) {
				AppUtils.showToast(fragment.mMainActivity, "\u62CD\u7167\u5931\u8D25",
						Toast.LENGTH_LONG);
				exception.printStackTrace();
			}
			break;

		}
	}
}
