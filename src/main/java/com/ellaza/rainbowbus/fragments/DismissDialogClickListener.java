/*
 * Click listener that dismisses the owning fragment's dialog, read from fragment.dialog at click
 * time, so that field must be set by then.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final AbstractFragment fragment;

    DismissDialogClickListener(AbstractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
    }
}
