/*
 * Click handler for the continue button in the no-Wi-Fi warning. It dismisses the warning dialog
 * and, if any network is available, starts the item's download and registers it with
 * MapDownloadManager. It also starts the activity's unzip thread when a base map item exists but
 * no local base item is set. Without a network it only shows a network-unavailable toast.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.view.View;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * 未开启wifi提示框中继续下载按钮的监听
 */
class DownloadConfirmListener implements android.view.View.OnClickListener {

    private final CustomProgressDialog dialog;
    private final DownloadItem item;
    
	DownloadConfirmListener(RsfManageActivity activity, CustomProgressDialog customProgressDialog, DownloadItem item) {
        this.activity = activity;
        dialog = customProgressDialog;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // Any available network counts here, so the download goes ahead over mobile data once the
        // user confirms.
        if (AppUtils.isNetworkAvailable(activity
                .getApplicationContext())) {
        	MapDownloadManager.startDownloadTask(item, true);
			MapDownloadManager.addDownloadItem(item,
					activity);
			if (MapDownloadManager.baseMapItem != null
					&& MapDownloadManager.localBaseItem == null) {
                activity.startUnzipThread();
            }
        } else {
            Toast.makeText(activity
                    .getApplicationContext(),
                    R.string.network_unavailable,
                    Toast.LENGTH_LONG).show();
        }
    }
    
    final RsfManageActivity activity;
}
