/*
 * Handles the alarm screen's two buttons, and both first stop the player and cancel vibration.
 * Cancel then finishes the screen. Share starts the share service's authorization through the
 * screen's handler when no account is bound, or sends the notification at once when one is.
 */
package com.ellaza.rainbowbus;

import android.view.View;

import com.ellaza.rainbowbus.service2.SinaShareHelper;

class AlarmButtonListener implements View.OnClickListener {

	final AlarmActivity alarmActivity;

	AlarmButtonListener(AlarmActivity alarmActivity) {
		this.alarmActivity = alarmActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.alarm_cancel_button:
				alarmActivity.mediaPlayer.stop();
				alarmActivity.mVirVibrator.cancel();
				alarmActivity.finish();
				break;
			case R.id.alarm_share_button:
				alarmActivity.mediaPlayer.stop();
				alarmActivity.mVirVibrator.cancel();
				if (!SinaShareHelper.isSinaBound(alarmActivity.handler, alarmActivity)) {
					SinaShareHelper.startSinaAuth(alarmActivity.handler, alarmActivity);
				} else {
					alarmActivity.sendNotification();
				}
				break;
		}
	}

}
