/*
 * Click listener that finishes the activity held by the given transfer fragment whenever the view
 * it is attached to is clicked.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;

class ActivityFinishClickListener implements View.OnClickListener {
    final FmTransferFragment fragment;

    ActivityFinishClickListener(FmTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mMainActivity.finish();
    }
}
