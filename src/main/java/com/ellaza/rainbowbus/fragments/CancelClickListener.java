/*
 * Closes the delete-history confirmation dialog when its left button is pressed, without touching
 * any history. ClearHistoryClickListener creates it together with the dialog it must close.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class CancelClickListener implements View.OnClickListener {
    private final CustomProgressDialog cpd;
    final ClearHistoryClickListener clearHistoryClickListener;

    CancelClickListener(ClearHistoryClickListener clearHistoryClickListener1, CustomProgressDialog customProgressDialog) {
        this.clearHistoryClickListener = clearHistoryClickListener1;
        this.cpd = customProgressDialog;
    }

    @Override
    public void onClick(View v) {
        this.cpd.dismiss();
    }
}
