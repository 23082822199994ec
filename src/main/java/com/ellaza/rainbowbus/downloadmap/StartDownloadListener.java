/*
 * Click handler for the start control. It records the storage type chosen with the two radio
 * buttons and makes sure the matching map directory exists. It then disables the Wi-Fi button and
 * shows a scan dialog whose cancel button uses CancelDialogListener.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.sdcard.SdCardUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.io.File;

/**
 * 开始下载事件监听
 */
class StartDownloadListener implements View.OnClickListener {
	
	final RsfManageActivity activity;
	
	StartDownloadListener(RsfManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Type 0 is internal storage and type 1 is the SD card; the directory is created only when
		// its path is missing or is not a directory.
		if (activity.internalRadio.isChecked()) {
			SdCardUtils.setStorageType(0);
			File mapDataDate = new File(SdCardUtils.getInternalMapDir());

			if ((!mapDataDate.exists()) || (!mapDataDate.isDirectory()))
				mapDataDate.mkdirs();
		}

		if (activity.sdRadio.isChecked()) {
			SdCardUtils.setStorageType(1);
			File mapDataDate = new File(SdCardUtils.getSdCardMapDir());

			if ((!mapDataDate.exists()) || (!mapDataDate.isDirectory())) {
				mapDataDate.mkdirs();
			}
		}
		
		activity.wifiButton.setEnabled(false);

		CustomProgressDialog progressDialog = CustomProgressDialog.createDialog(activity, R.layout.rsf_download_check_dialog);

		// The dialog is shown first, and then its progress view is hidden and the scan layout
		// revealed, so it appears in its scanning state.
		progressDialog.show();
		progressDialog.findViewById(R.id.rsf_check_progress).setVisibility(View.GONE);
		progressDialog.findViewById(R.id.rsf_download_scan_layout).setVisibility(View.VISIBLE);

		TextView textView = (TextView) progressDialog.findViewById(R.id.rsf_download_list_loading_view_text);
		Button button = (Button) progressDialog.findViewById(R.id.rsf_download_scan_cancel);

		textView.setText(activity.getString(R.string.rsf_download_map_scan_local_tips_1));
		button.setOnClickListener(new CancelDialogListener(this, progressDialog));
	}
}
