package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * Closes the given dialog and does nothing else.
 */
class DismissDialogListener implements View.OnClickListener {

    final PlazaDetailFragment adapter;
    private final CustomProgressDialog dialog;

    DismissDialogListener(PlazaDetailFragment adapter, CustomProgressDialog dialog) {
        super();
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }

}
