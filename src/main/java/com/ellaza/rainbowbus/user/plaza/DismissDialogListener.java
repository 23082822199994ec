/*
 * Closes the dialog it was given on any click; the fragment reference is stored, but onClick does
 * nothing with it.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class DismissDialogListener implements View.OnClickListener {

    final PlazaDetailFragment fragment;
    private final CustomProgressDialog dialog;

    DismissDialogListener(PlazaDetailFragment fragment, CustomProgressDialog dialog) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }

}
