/*
 * Lets the user edit a message and post it with an image through SinaShareHelper, deleting the
 * image file when the view is destroyed. onCreateView takes the "map" HashMap from the arguments
 * and binds the editor; onStart then copies the map into fields once per created view, after
 * bindViews has found contentEdit. A send click checks the length and the binding, builds the
 * final text and passes it with the image path to bindSinaWeibo; onRetweetSuccess closes the page.
 */
package com.ellaza.rainbowbus.fragments;

import com.ellaza.rainbowbus.R;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.ellaza.rainbowbus.service2.SinaShareHelper;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CommonUtils;

import java.io.File;
import java.util.HashMap;

public class WeiboShareFragment extends BaseFragment implements View.OnClickListener {
	private EditText contentEdit;
	private String message;
	private int switchNum;
	private File storageDir;
	private String tempFileName = "temp.jpg";
	private String imagePath = "";
	/**
	 * loadArguments calls toString on "message" and "filePath" without a null check, so both keys
	 * must be present.
	 */
	private HashMap arguments;
	/**
	 * Reset in onCreateView, so a recreated view reloads the arguments and the edited text goes
	 * back to the original message.
	 */
	private boolean argumentsLoaded;

	private void bindViews(View view) {
		this.contentEdit = ((EditText) view.findViewById(R.id.edtContent));
		view.findViewById(R.id.btnSendMessage).setOnClickListener(this);
	}

	private void initShareButton() {
		this.titleView.setText("分享到微博");
		this.backButton.setOnClickListener(this);
	}

	private void loadArguments() {
		this.message = this.arguments.get("message").toString();
		this.imagePath = this.arguments.get("filePath").toString();
		// When the key is absent, switchNum stays 0, which selects the suffix path in onClick.
		if (this.arguments.get("switchNum") != null) {
			this.switchNum = Integer.parseInt(this.arguments.get("switchNum")
					.toString());
		}
		this.contentEdit.setText(this.message);
		this.contentEdit.setSelection(this.contentEdit.getText().toString()
				.length());
		this.storageDir = Environment.getExternalStorageDirectory()
				.getAbsoluteFile();
	}

	@Override
	public void onBindSuccess() {
		super.onBindSuccess();
		SinaShareHelper.followSinaUser(this.activity, "1000000000", "示例出行",
				this.responseHandler);
	}

	@Override
	protected void onRetweetSuccess() {
		super.onRetweetSuccess();
		this.activity.closeFragment(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSendMessage) {
			String temp = this.contentEdit.getText().toString();
			// The limit applies to the typed text, before any suffix is added.
			if (this.contentEdit.getText().toString().length() > 140)
				showToast(this.activity, "字数太长", Toast.LENGTH_LONG);
			else if (!SinaShareHelper.isSinaBound(this.responseHandler,
					this.activity)) {
				SinaShareHelper.startSinaAuth(this.responseHandler,
						this.activity);
				showToast(this.activity, "请先绑定微博", Toast.LENGTH_LONG);
			} else {
				showLoading(R.string.loading_title, R.string.loading_message);
				if (this.switchNum == 0) {
					String string = " " + getString(R.string.weibo_share_suffix);
					if (temp.length() + string.length() <= 140) {
						temp = new StringBuilder(String.valueOf(temp)).append(
								string).toString();
					} else {
						// Shorten the text so that it, the ellipsis and the suffix fit in 140 characters
						int j = temp.length() + string.length() - 139;
						// Example: 130 typed chars and a 20-char suffix give 150 > 140, so j is 11
						// and 119 chars stay; 119 + 1 + 20 makes exactly 140.
						String str = temp.substring(0, temp.length() - j);
						temp = str + "…" + string;
					}
					// Without an image argument, a share image from CommonUtils is used, and
					// onDestroyView deletes that file too.
					if (AppUtils.isEmpty(this.imagePath)) {
						this.imagePath = CommonUtils.getShareImagePath(this.activity);
					}
				} else {
					// Any nonzero switchNum sends the original message argument and ignores edits
					// made in the box.
					temp = this.message;
				}
				SinaShareHelper.bindSinaWeibo(this.activity, temp,
						this.imagePath, this.responseHandler);
			}
		} else if (v.getId() == R.id.back_button)
			this.activity.closeFragment(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(view, R.layout.dialog_invite_alert);
		this.arguments = ((HashMap) getArguments().get("map"));
		this.argumentsLoaded = false;
		initShareButton();
		bindViews(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		File imagefile = new File(this.imagePath);
		if (imagefile.exists())
			imagefile.delete();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!this.argumentsLoaded) {
			loadArguments();
			this.argumentsLoaded = true;
		}
	}
}
