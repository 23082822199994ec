/*
 * On click, closes the alarm through AlarmManager.closeAlarmByOpened and then finishes the
 * fragment's activity.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;

import com.ellaza.rainbowbus.action.AlarmManager;

class AlarmCloseClickListener implements View.OnClickListener {
    final FmTransferFragment fragment;

    AlarmCloseClickListener(FmTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The alarm is closed first, while the activity passed as context has not yet been asked
        // to finish.
        AlarmManager.closeAlarmByOpened(fragment.mMainActivity);
        fragment.mMainActivity.finish();
    }
}
