/*
 * Turns status codes posted to the alarm screen's handler into long toasts. Code 11 also sends the
 * notification, 12 reports a failed message, 200 reports the alarm stopped and finishes the
 * screen, and 201 reports a failed share.
 */
package com.ellaza.rainbowbus;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;


import com.ellaza.rainbowbus.util.AppUtils;
class AlarmHandlerCallback implements Handler.Callback {

	final AlarmActivity alarmActivity;

	AlarmHandlerCallback(AlarmActivity alarmActivity) {
		this.alarmActivity = alarmActivity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 11:
				alarmActivity.sendNotification();
				AppUtils.showToast(alarmActivity, alarmActivity.getString(R.string.alarm_message_sent), Toast.LENGTH_LONG);
				break;
			case 12:
				AppUtils.showToast(alarmActivity, alarmActivity.getString(R.string.alarm_message_failed), Toast.LENGTH_LONG);
				break;
			case 200:
				AppUtils.showToast(alarmActivity, alarmActivity.getString(R.string.alarm_stopped), Toast.LENGTH_LONG);
				alarmActivity.finish();
				break;
			case 201:
				AppUtils.showToast(alarmActivity, alarmActivity.getString(R.string.alarm_share_failed), Toast.LENGTH_LONG);
				break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback. Any other
		// code is ignored here.
		return false;
	}

}
