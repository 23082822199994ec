/*
 * Sends the delete request for the fragment's plaza content, marks the square list for refresh and
 * goes back.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class RemoveConfirmListener implements View.OnClickListener {

    final RemoveClickListener parent;
    private final CustomProgressDialog progressDialog;

    RemoveConfirmListener(RemoveClickListener clickListener, CustomProgressDialog progressDialog) {

        parent = clickListener;
        this.progressDialog = progressDialog;
    }


    @Override
    public void onClick(View v) {
        String token = parent.fragment.mMainActivity.preferences.getString("token", "");
        ActionDataHelper.deleteUserPlazaContent(parent.fragment.mMainActivity,
                parent.fragment.plazaContent.getId(),
                parent.fragment.plazaContent.getUid(),
                token,
                parent.fragment.requestResultCallback);
        progressDialog.dismiss();
        // Unlike DeleteConfirmListener, this sets squareNeedRefresh without checking which page
        // lies below on the back stack.
        AppConfig.squareNeedRefresh = true;
        parent.fragment.onClickListenerBack();
        progressDialog.dismiss();
    }

}
