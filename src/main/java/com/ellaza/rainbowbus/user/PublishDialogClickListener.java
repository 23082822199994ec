/*
 * Handles the publish button of the failure dialog by sending again the post stored under key 1 in
 * the activity's publish map, then closes the dialog. The server's answer reaches the fragment
 * through ConfirmPublishCallback.
 */
package com.ellaza.rainbowbus.user;

import android.content.DialogInterface;

import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.service2.BusDataStore;

import java.io.File;

class PublishDialogClickListener implements
		DialogInterface.OnClickListener {
	final PublishFragment fragment;
	
	PublishDialogClickListener(PublishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GetUserPlazaContend content = (GetUserPlazaContend) fragment.activity.mHt_PublishLists.get(1);
		// If nothing is stored under key 1, nothing is sent, but the dialog still closes.
		if (content != null) {
			// The token is read fresh from preferences; every other field, including the image
			// path turned into a File, comes from the stored entry.
			String token = fragment.activity.preferences
					.getString("token", "");
			BusDataStore.submitContent(fragment.activity,
					content.getCity(), 
					content.getLine(), 
					content.getPoi(),
					content.getUser_imei(), 
					new File(content.getImg()), 
					content.getImgDes(), 
					content.getLat(),
					content.getLon(), 
					token, 
					content.getUid(),
					content.getUser_icon(), 
					content.getNickName(), 
					content.getRoute_name(),
					content.getSign_name(), 
					new ConfirmPublishCallback(this));
		}
		dialog.dismiss();
	}
}
