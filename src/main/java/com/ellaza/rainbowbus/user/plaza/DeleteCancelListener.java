/*
 * Cancel button of the delete confirmation dialog built by DeleteClickListener: it closes the
 * dialog and sends no delete request.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class DeleteCancelListener implements View.OnClickListener {

    final DeleteClickListener parent;
    private final CustomProgressDialog progressDialog;

    DeleteCancelListener(DeleteClickListener clickListener, CustomProgressDialog progressDialog) {

        parent = clickListener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onClick(View v) {
        progressDialog.dismiss();
    }

}
