package com.ellaza.rainbowbus.editline.task;

import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.ugc.linecorrect.callback.CorrectionCallback;

import java.util.List;

/**
 * 纠错任务执行者: sends a screen's line correction and looks up the stations it adds, telling
 * the screen through its CorrectionCallback how the submit goes.
 */
public class CorrectionHelper {

	private final CorrectionCallback callback;

	private UgcErrorApi api;

	public CorrectionHelper(CorrectionCallback callback) {
		this.callback = callback;
	}

	/**
	 * Posts the correction; the answer reaches resultCallback as a ResultList of type
	 * "commitCorrectError", a failure as an exception with that message.
	 */
	public void commit(ResultCallback resultCallback, String data) {
		if (api == null) {
			api = new UgcErrorApi();
		}
		callback.onProgress(50, "数据提交中...");
		api.commitCorrectError(resultCallback, data, true);
	}

	/** "lon lat" of the station named stationName in an answer of ActionDataHelper.requestDirectStationList, null when none. */
	public static String findLonlat(Object stations, String stationName) {
		if (stations instanceof List) {
			for (Object each : (List) stations) {
				OUTStation station = (OUTStation) each;
				if (stationName.equals(station.getStationName()) && station.getPassLines() != null
						&& !station.getPassLines().isEmpty()) {
					Coordinate coordinate = ((PassLine) station.getPassLines().get(0)).getLine_latlon();
					if (coordinate != null && coordinate.getLng() != 0) {
						return coordinate.getLng() + " " + coordinate.getLat();
					}
				}
			}
		}
		return null;
	}
}
