/*
 * Click listener that dismisses the dialog passed to its constructor when clicked, with no other
 * effect.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class DialogDismissClickListener implements View.OnClickListener {
    final FmTransferFragment fragment;
    /**
     * The dialog this listener closes; each instance closes only the dialog it was built with.
     */
    private final CustomProgressDialog dialog;

    DialogDismissClickListener(FmTransferFragment fragment, CustomProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
