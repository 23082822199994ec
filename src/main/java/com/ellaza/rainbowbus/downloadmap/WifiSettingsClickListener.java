/*
 * Click listener that dismisses the dialog and opens the system Wi-Fi settings screen, expecting a
 * result under request code 100.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.content.Intent;
import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class WifiSettingsClickListener implements View.OnClickListener {
    final RsfManageActivity activity;
    private final CustomProgressDialog dialog;

    WifiSettingsClickListener(RsfManageActivity activity,CustomProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
        // SINGLE_TOP with CLEAR_TOP reuses a settings screen already in the task instead of
        // stacking another copy.
        wifiSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 100 is what the activity's result handling receives when the user comes
        // back.
        activity.startActivityForResult(wifiSettingsIntent, 100);
    }
}
