/*
 * Reads a subway station reply into one OutSubwayEntrance per element of subway.entrance. Each
 * entry gets the entrance name, and its poi and line texts are passed to setPois and setLines as
 * read. Each is stamped with the station name from the top-level station key.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.OutSubwayEntrance;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhSubwayEntranceParserHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream stream, List paramsValueList, String cityId) {
		super.handle(stream, paramsValueList, cityId);

		List<OutSubwayEntrance> outsubwayEntrances = new ArrayList<OutSubwayEntrance>();
		try {
			String jsonStr = new String(stream.toByteArray(), "utf-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			// The station name is read once before the loop, so a missing station key yields an
			// empty list even when entrances are present.
			String stationName = jsonObj.getString("station");
			JSONObject subwayObj = jsonObj.getJSONObject("subway");
			JSONArray enteranceArr = subwayObj.getJSONArray("entrance");
			int enetraceCount = enteranceArr.length();
			for (int i = 0; i < enetraceCount; i++) {
				JSONObject entranceObj = enteranceArr.getJSONObject(i);
				String entranceName = entranceObj.getString("entranceName");
				String poi = entranceObj.getString("poi");
				String line = entranceObj.getString("line");

				OutSubwayEntrance outSubwayEntrance = new OutSubwayEntrance();
				outSubwayEntrance.setEntranceName(entranceName);
				outSubwayEntrance.setPois(poi);
				outSubwayEntrance.setLines(line);
				outSubwayEntrance.setStationName(stationName);

				// A failure on one entrance stops the loop but keeps the ones already added; the
				// stream is not closed here.
				outsubwayEntrances.add(outSubwayEntrance);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {

		}

		return outsubwayEntrances;
	}

}
