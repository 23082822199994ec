/*
 * When a dialog is cancelled, aborts the fragment's pending HTTP POST request if one exists and
 * has not been aborted yet.
 */
package com.ellaza.rainbowbus.fragments;

import android.content.DialogInterface;

class HttpCancelListener implements DialogInterface.OnCancelListener {
    final AbstractFragment fragment;

    HttpCancelListener(AbstractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (null != fragment.asyncHttpPost
                && !(fragment.asyncHttpPost.getRequest().isAborted())) {
            fragment.asyncHttpPost.getRequest().abort();
        }
    }
}
