/*
 * Confirm handler that resends a post kept on the phone. It submits the stored content's fields,
 * with the image as a File built from getImg() and the saved token, and sends the outcome through
 * PublishCallback. The dialog closes whether or not a request was made.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.io.File;

class RepublishClickListener implements View.OnClickListener {
	final PlazaFragment2 fragment;
	private final GetUserPlazaContend contend;
	private final CustomProgressDialog dialog;

	RepublishClickListener(PlazaFragment2 fragment, GetUserPlazaContend contend, CustomProgressDialog dialog) {
		this.fragment = fragment;
		this.contend = contend;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (contend != null) {
			// The token defaults to an empty string when none is saved.
			String s = fragment.mMainActivity.preferences.getString("token", "");
			ActionDataHelper.submitPlazaContent(fragment.mMainActivity, contend.getCity(), contend.getLine(), contend.getPoi(), contend.getUser_imei(), new File(contend.getImg()), contend.getImgDes(), contend.getLat(), contend.getLon(), s, contend.getUid(), contend.getUser_icon(), contend.getNickName(), contend.getRoute_name(), contend.getSign_name(), new PublishCallback(this, contend));
		}
		dialog.dismiss();
	}
}
