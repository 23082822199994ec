/*
 * Runs PhoneBindFragment's UI updates by msg.what. Code 1 toasts the string in msg.obj, 2 toasts
 * success and opens the subsidy fragment, 3 drives the resend countdown, and 4 dismisses the
 * progress dialog.
 */
package com.ellaza.rainbowbus.subsidy;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SubsidyBindHandler extends Handler {

    final PhoneBindFragment owner;

    SubsidyBindHandler(PhoneBindFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            String content = (String) msg.obj;
            Toast.makeText(owner.mMainActivity, content, Toast.LENGTH_SHORT).show();
            break;
        case 2:
            Toast.makeText(owner.mMainActivity, "绑定成功", Toast.LENGTH_SHORT).show();
            owner.getMyFragmentManager().addFragmentOfSubsidy();
            break;
        case 3:
            // Each tick lowers countdown and reposts itself one second later. Starting from 60,
            // the button shows 59 down to 1, then the value resets to 60 and the button is enabled
            // again.
            if (owner.countdown > 1) {
                owner.countdown--;
                owner.sendCodeButton.setEnabled(false);
                owner.sendCodeButton.setText("重发(" + owner.countdown + ")");
                owner.sendCodeButton.setTextColor(Color.GRAY);
                owner.handler.sendEmptyMessageDelayed(3, 1000);
            } else {
                owner.countdown = 60;
                owner.sendCodeButton.setEnabled(true);
                owner.sendCodeButton.setTextColor(Color.WHITE);
                owner.sendCodeButton.setText("重    发");
            }
            break;
        case 4:
            owner.dissProgressDialog();
            break;
        }
    }

}
