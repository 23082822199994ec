package com.ellaza.rainbowbus.linecorrect;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import org.json.JSONException;

/**
 * 首班车时间: a picked time other than the shown one is kept as "originalTime" and marks the line's time
 * as changed.
 */
class DepartureTimePickerListener implements TimePickerDialog.OnTimeSetListener {

	final LineCorrectFragment fragment;

	private final String originalTime;

	DepartureTimePickerListener(LineCorrectFragment fragment, String originalTime) {
		this.fragment = fragment;
		this.originalTime = originalTime;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		String time = String.format("%02d:%02d", hourOfDay, minute);
		if (time.equals(originalTime)) {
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
		fragment.departureTimeView.setText(time);
		fragment.departureTimeView.setTextColor(-16750900);
	}
}
