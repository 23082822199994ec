package com.ellaza.rainbowbus.linecorrect;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import org.json.JSONException;

/**
 * 首班车时间 of LineCorrectionFragment: a picked time other than the shown one is kept as
 * "originalTime" and marks the line's time as changed.
 */
class OriginalTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final LineCorrectionFragment fragment;
	private final String shownTime;

	OriginalTimeSetListener(LineCorrectionFragment fragment, String shownTime) {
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
			fragment.lineInfo.put("originalTime", time);
			fragment.lineInfo.put("isUpdateBusTime", true);
			fragment.editedLineInfo.put("originalTime", time);
			fragment.editedLineInfo.put("isUpdateBusTime", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fragment.originalTimeView.setText(time);
		fragment.originalTimeView.setTextColor(-16750900);
	}
}
