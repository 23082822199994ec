/*
 * Carries out the clear after the user confirms. It deletes all history through the FmSearch it
 * reaches via the stored ClearHistoryClickListener, refreshes the history adapter and then closes
 * the dialog.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class ConfirmClearClickListener implements View.OnClickListener {
    private final CustomProgressDialog cpd;
    final ClearHistoryClickListener clearHistoryClickListener;

    ConfirmClearClickListener(ClearHistoryClickListener clearHistoryClickListener1, CustomProgressDialog customProgressDialog) {
        this.clearHistoryClickListener = clearHistoryClickListener1;
        this.cpd = customProgressDialog;
    }

    @Override
    public void onClick(View v) {
        this.clearHistoryClickListener.search.deleleteAllHistory();
        this.clearHistoryClickListener.search.searchHistoryAdapter.notifyDataSetChanged();
        // The dialog closes only after the delete and refresh, so it stays open if either of them
        // throws.
        this.cpd.dismiss();
    }
}
