package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * Looks the line up on confirm. The city and line name are fixed when the listener is built.
 */
class SendCommentListener implements View.OnClickListener {

    private final String lineName;

    private final String city;

    final PlazaDetailFragment fragment;

    private final CustomProgressDialog dialog;

    SendCommentListener(PlazaDetailFragment fragment, String lineName,
                        String city, CustomProgressDialog dialog) {
        this.fragment = fragment;
        this.lineName = lineName;
        this.city = city;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        // An empty line name sends nothing, but the dialog is still dismissed.
        if (!lineName.equalsIgnoreCase("")) {
            fragment.showProgressDialog(R.string.publishing,
                    R.string.pls_wait);
            ActionDataHelper.requestRouteByLine(fragment.mMainActivity,
                    fragment.asyncHttpPost, city, lineName,
                    fragment.requestResultCallback, null);
        }
        dialog.dismiss();
    }

}
