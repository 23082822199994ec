/*
 * Handles the click on the first-load error dialog: it records that the dialog was shown, closes
 * it and reveals the fragment's error panel.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class ErrorDialogClickListener implements View.OnClickListener {
    private final FmLineDetailFragment fragment;
    private final CustomProgressDialog progressDialog;

    ErrorDialogClickListener(FmLineDetailFragment fragment, CustomProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    public void onClick(View v) {
        // The flag is committed before the dialog closes, so it is stored even if the fragment
        // goes away right after.
        fragment.mMainActivity.mainEditor.putBoolean("FirstLoadErrorDialog", true);
        fragment.mMainActivity.mainEditor.commit();
        progressDialog.dismiss();
        
        fragment.rlShowError.setVisibility(View.VISIBLE);
    }
}
