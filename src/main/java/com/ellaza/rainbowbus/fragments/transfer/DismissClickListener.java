package com.ellaza.rainbowbus.fragments.transfer;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * Closes the dialog it was built with and takes no other action.
 */
class DismissClickListener implements View.OnClickListener {
    final Fragment fragment;
    private final CustomProgressDialog dialog;

    DismissClickListener(Fragment fragment, CustomProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
