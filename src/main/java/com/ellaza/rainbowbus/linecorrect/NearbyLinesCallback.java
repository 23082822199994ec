package com.ellaza.rainbowbus.linecorrect;

import com.ellaza.rainbowbus.db.CustomJSONObject;
import com.ellaza.rainbowbus.db.DBDataFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps LineCorrectionFragment's edits as the report's local copy, the one that
 * queryReportErrorById answers first ("DataFactoryReportError_" + id). After a submit (pending
 * false) the update flags are cleared first, so the sent state becomes the new baseline.
 */
class NearbyLinesCallback implements Runnable {
	final LineCorrectionFragment fragment;
	private final boolean pendingFlag;

	NearbyLinesCallback(LineCorrectionFragment fragment, boolean pendingFlag) {
		this.fragment = fragment;
		this.pendingFlag = pendingFlag;
	}

	@Override
	public void run() {
		if (!pendingFlag) {
			fragment.resetFlags();
		}
		try {
			JSONObject report = new CustomJSONObject(fragment.reportData.toString());
			report.put("lineInfo", fragment.editedLineInfo);
			report.put("changeLineName", fragment.lineNameView.getText().toString());
			report.put("stations", new JSONArray(fragment.editedStations));
			DBDataFactory data = new DBDataFactory();
			data.setKey("DataFactoryReportError_" + fragment.lineId);
			data.setJsonData(report.toString());
			fragment.lineLoader.saveDataFactory(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
