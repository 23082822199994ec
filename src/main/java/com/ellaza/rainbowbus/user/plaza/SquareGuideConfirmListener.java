/*
 * Confirm button of the square guide dialog: it records FirstLoadSquare as false, loads the plaza
 * content and closes the dialog.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class SquareGuideConfirmListener implements View.OnClickListener {

    final PlazaFragment2 owner;
    private final CustomProgressDialog progressDialog;

    SquareGuideConfirmListener(PlazaFragment2 owner, CustomProgressDialog progressDialog) {

        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onClick(View v) {
        // The flag is committed before loadContent runs, so it is stored whatever loading then
        // does.
        owner.mMainActivity.mainEditor.putBoolean("FirstLoadSquare", false);
        owner.mMainActivity.mainEditor.commit();
        owner.loadContent();
        progressDialog.dismiss();

    }


}
