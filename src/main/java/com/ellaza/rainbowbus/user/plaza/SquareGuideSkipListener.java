/*
 * Skip button of the square guide dialog: it stores FirstLoadSquare as true, leaves the page
 * without loading content and closes the dialog.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class SquareGuideSkipListener implements View.OnClickListener {

    final PlazaFragment2 owner;
    private final CustomProgressDialog progressDialog;

    SquareGuideSkipListener(PlazaFragment2 owner, CustomProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onClick(View v) {
        // Unlike the confirm path, this keeps the flag true, so the first-load state stays in
        // place.
        owner.mMainActivity.mainEditor.putBoolean("FirstLoadSquare", true);
        owner.mMainActivity.mainEditor.commit();
        owner.onClickListenerBack();
        progressDialog.dismiss();
    }

}
