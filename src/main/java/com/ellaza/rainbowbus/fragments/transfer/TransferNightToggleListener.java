/*
 * Click handler for the plans view's title button. It toggles nightType between 1 and 0, shows the
 * night or day icon to match, logs an event and asks for plans again.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;


import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
class TransferNightToggleListener implements View.OnClickListener {
    final FmTransferPlansUp plansUp;

    TransferNightToggleListener(FmTransferPlansUp fragment) {
        plansUp = fragment;
    }

    @Override
    public void onClick(View v) {
        // Here only 1 leads to day, and any other value, including 0, leads to night. This mirrors
        // PlanFragmentNightToggleListener, where only 0 leads to night.
        if (plansUp.nightType == 1) {
            // 白班
            plansUp.imgBtnTitleRight
                    .setImageResource(R.drawable.transfer_plan_day);
            MapMobclickAgent.onEvent(plansUp.mMainActivity, "v655_transfer_plan",
                    "白班按钮");
            plansUp.nightType = 0;
        } else {
            // 夜班
            plansUp.imgBtnTitleRight
                    .setImageResource(R.drawable.transfer_plan_night);
            MapMobclickAgent.onEvent(plansUp.mMainActivity, "v655_transfer_plan",
                    "夜班按钮");
            plansUp.nightType = 1;
        }
        // Called after nightType is updated, in both branches.
        plansUp.requestPlanInfo();
    }
}
