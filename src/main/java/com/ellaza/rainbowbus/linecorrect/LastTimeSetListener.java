package com.ellaza.rainbowbus.linecorrect;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import org.json.JSONException;

/**
 * 末班车时间 of LineEditFragment: a picked time other than the shown one is kept as "destinationTime" and
 * marks the line's time as changed.
 */
class LastTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final LineEditFragment fragment;
	private final String shownTime;

	LastTimeSetListener(LineEditFragment fragment, String shownTime) {
		this.fragment = fragment;
		this.shownTime = shownTime;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		String time = String.format("%02d:%02d", hourOfDay, minute);
		if (time.equals(shownTime)) {
			return;
		}
		try {
			fragment.lineInfo.put("destinationTime", time);
			fragment.lineInfo.put("isUpdateBusTime", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fragment.lastTimeView.setText(time);
		fragment.lastTimeView.setTextColor(-16750900);
	}
}
