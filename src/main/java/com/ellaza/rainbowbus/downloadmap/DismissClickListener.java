/*
 * Click listener that only dismisses the progress dialog it was built with; a null dialog turns
 * the click into a no-op.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class DismissClickListener implements View.OnClickListener {
    final RsfManageActivity activity;
    private final CustomProgressDialog dialog;

    DismissClickListener(RsfManageActivity activity,CustomProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
