package com.ellaza.rainbowbus.linecorrect;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.db.CustomJSONObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LineCorrectionFragment's handler: 1 opens the keyboard on the input dialog, 2 shows the submit
 * progress, 3 tells that the submit failed, 4 shows the report that was loaded (reportData).
 */
class LineCorrectionHandlerCallback implements Handler.Callback {
	final LineCorrectionFragment fragment;

	LineCorrectionHandlerCallback(LineCorrectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		LineCorrectionFragment f = fragment;
		switch (msg.what) {
		case 1:
			f.showKeyBoard(f.editText);
			break;
		case 2:
			((TextView) f.submitDialog.findViewById(R.id.id_tv_loadingmsg)).setText(msg.obj + " " + msg.arg1 + "%");
			if (!f.submitDialog.isShowing()) {
				f.submitDialog.show();
			}
			break;
		case 3:
			f.baseToast(f.getActivity(), "提交失败", Toast.LENGTH_SHORT);
			break;
		case 4:
			// The stations of the report, each as three independent copies: shown, baseline and
			// edited. A report from the server starts with every update flag cleared.
			f.stations.clear();
			f.originalStations.clear();
			f.editedStations.clear();
			try {
				JSONArray stations = f.reportData.optJSONArray("stations");
				for (int i = 0; stations != null && i < stations.length(); i++) {
					JSONObject station = stations.getJSONObject(i);
					if (!f.fromDatabase) {
						station.put("isUpdateName", false);
						station.put("isUpdateLocation", false);
						station.put("isNewStation", false);
					}
					f.stations.add(new CustomJSONObject(station.toString()));
					f.originalStations.add(new CustomJSONObject(station.toString()));
					f.editedStations.add(new CustomJSONObject(station.toString()));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			f.fillLineInfo();
			f.stationAdapter = new StationAdapter2(f, f.getActivity(), f.stations);
			f.stationList.setAdapter(f.stationAdapter);
			break;
		}
		return true;
	}
}
