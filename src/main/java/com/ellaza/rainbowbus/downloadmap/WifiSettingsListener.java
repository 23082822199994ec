/*
 * Click handler for the open-Wi-Fi-settings button in the no-Wi-Fi warning. It dismisses the
 * warning dialog if there is one and opens the system Wi-Fi settings screen for a result, using
 * request code 100.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * 点击wifi未打开，跳转到wifi设置
 */
class WifiSettingsListener implements View.OnClickListener {

    private final CustomProgressDialog dialog;

	WifiSettingsListener(RsfManageActivity activity, CustomProgressDialog mDialog) {
        this.activity = activity;
        dialog = mDialog;
	}

    @Override
    public void onClick(View v) {
        // A null dialog is skipped, and the settings screen still opens.
        if (dialog != null) {
            dialog.dismiss();
        }

        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, 100);
    }
	
	final RsfManageActivity activity;

}
