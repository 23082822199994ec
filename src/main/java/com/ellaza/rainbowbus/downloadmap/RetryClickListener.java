/*
 * Click listener for a retry button. It dismisses the dialog, then starts the activity's download
 * service when the network is available and otherwise shows a long network-error toast.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.view.View;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class RetryClickListener implements View.OnClickListener {
    final RsfManageActivity activity;
    private final CustomProgressDialog dialog;

    RetryClickListener(RsfManageActivity activity,CustomProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            // The dialog is dismissed before the network check, so it is gone whether the retry
            // starts or the toast appears.
            dialog.dismiss();
        }
        if (AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
            activity.startDownloadService();
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.rainbow_bus_network_error, Toast.LENGTH_LONG).show();
        }
    }
}
