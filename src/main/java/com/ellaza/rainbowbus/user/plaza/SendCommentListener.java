package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * Sends a comment on confirm. The text is fixed when the listener is built, not read again when
 * clicked.
 */
class SendCommentListener implements View.OnClickListener {

    private final String commentText;

    private final String postId;

    final PlazaDetailFragment adapter;

    private final CustomProgressDialog dialog;

    SendCommentListener(PlazaDetailFragment adapter, String commentText,
                        String postId, CustomProgressDialog dialog) {
        this.adapter = adapter;
        this.commentText = commentText;
        this.postId = postId;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        // Empty text sends nothing, but the dialog is still dismissed.
        if (!commentText.equalsIgnoreCase("")) {
            adapter.showProgressDialog(R.string.publishing,
                    R.string.pls_wait);
            ActionDataHelper.requestRouteByLine(adapter.mMainActivity,
                    adapter.asyncHttpPost, postId, commentText,
                    adapter.requestResultCallback, null);
        }
        dialog.dismiss();
    }

}
