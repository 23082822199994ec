/*
 * Handles messages posted to PlazaDetailFragment's handler. Message 1 shows a failure toast,
 * message 3 builds the share image and passes the caption and file path to the activity's share,
 * and message 2 shares the built image to Weixin.
 */
package com.ellaza.rainbowbus.user;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ellaza.rainbowbus.dialog.PrgShareProgressDialog;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;

class PlazaDetailHandlerCallback implements Handler.Callback {
	
	final  PlazaDetailFragment fragment;
	
	PlazaDetailHandlerCallback(PlazaDetailFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			AppUtils.showToast(fragment.activity, "图片获取失败", Toast.LENGTH_LONG);
			break;
		case 3:
			String content = fragment.descriptionView.getText().toString();
			HashMap data = new HashMap();
			data.put("message", content);
			String fileName = fragment.buildShareImage();
			data.put("filePath", fileName);
			fragment.activity.share(data);
			break;
		case 2:
			// msg.obj must be a Boolean moments flag; a null would throw when unboxed.
			boolean moments = (Boolean) msg.obj;
			// 微信图片分享
			PrgShareProgressDialog.share2Weixin(fragment.activity, fragment.buildShareImage(),
					moments);
			break;
		default:
			break;
			
		}
		// Returning false lets the Handler's own handleMessage also run.
		return false;
	}

}
