/*
 * Resizes FmAdvertPutInFragment's et_suggest box when the keyboard state changes and records that
 * state in isKeyBoardShow. Message 1 marks the keyboard shown and lets the box wrap its content.
 * Message 2 marks it hidden and fixes the box's height at 400 px. Any other message is ignored.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

/**
 * Created without a Looper, so it runs on the thread that built the fragment. Messages 1 and 2
 * come only from FmAdvertPutInFragment.onKeyBoardStateChange.
 */
class SoftKeyboardHandler extends Handler {
    final FmAdvertPutInFragment fragment;

    SoftKeyboardHandler(FmAdvertPutInFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Both cases build LinearLayout params, so et_suggest must sit directly in a LinearLayout.
        switch (msg.what) {
            case 1:
            fragment.isKeyBoardShow = true;
                // Fresh params replace the old ones entirely, so the 12 px side margins and the 15
                // px top margin are set again in each case.
                LinearLayout.LayoutParams param =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                param.leftMargin = 12;
                param.rightMargin = 12;
                param.topMargin = 15;
                fragment.et_suggest.setLayoutParams(param);
                break;
            case 2:
                fragment.isKeyBoardShow = false;
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400);
                params.leftMargin = 12;
                params.rightMargin = 12;
                params.topMargin = 15;
                fragment.et_suggest.setLayoutParams(params);
                break;
            default:
                break;
        }
    }
}
