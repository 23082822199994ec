/*
 * Click handler that dismisses the dialog held in the given fragment's dialog field and does
 * nothing else.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final AbstractFragment fragment;

    DialogDismissListener(AbstractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.dialog.dismiss();
    }
}
