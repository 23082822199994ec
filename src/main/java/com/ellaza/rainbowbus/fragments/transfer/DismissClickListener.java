package com.ellaza.rainbowbus.fragments.transfer;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * Closes the dialog it was built with and takes no other action. Built without one (the older
 * route page), it closes that page's line detail popup.
 */
class DismissClickListener implements View.OnClickListener {
    final Fragment fragment;
    private final CustomProgressDialog dialog;

    DismissClickListener(Fragment fragment, CustomProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    DismissClickListener(RouteDetailFragment fragment) {
        this(fragment, null);
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        } else {
            ((RouteDetailFragment) fragment).detailPopup.dismiss();
        }
    }
}
