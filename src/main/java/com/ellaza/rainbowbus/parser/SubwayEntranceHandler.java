/*
 * Builds an OutSubwayEntrance for each element of subway.entrance in a UTF-8 JSON response,
 * copying the entrance name, poi and line strings. Every entry gets the same top-level station
 * name. The inherited parse fills city from parameters.city, but city is not used here.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.OutSubwayEntrance;
import com.ellaza.rainbowbus.net.RequestParam;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubwayEntranceHandler extends CityNameHandler {
	@Override
	public Object parse(ByteArrayOutputStream outputStream, List reqParams, String jsonParams) {
		super.parse(outputStream,reqParams,jsonParams);
		
		List<OutSubwayEntrance> subwayEntrance = new ArrayList<OutSubwayEntrance>();
		
		try {
			try {
				String content = new String(outputStream.toByteArray(), "utf-8");
				JSONObject obj = new JSONObject(content);
				// This is read once before the loop, so a missing station key gives an empty list
				// even when entrances exist.
				String station = obj.getString("station");
				JSONObject obj_subway = obj.getJSONObject("subway");
				JSONArray array = obj_subway.getJSONArray("entrance");
				int len = array.length();
				for(int i=0;i<len;i++) {
					JSONObject item_obj = array.getJSONObject(i);
					String entranceName = item_obj.getString("entranceName");
					String poi = item_obj.getString("poi");
					String line = item_obj.getString("line");
					OutSubwayEntrance outSubwayEntranceDto = new OutSubwayEntrance();
					outSubwayEntranceDto.setEntranceName(entranceName);
					outSubwayEntranceDto.setPois(poi);
					outSubwayEntranceDto.setLines(line);
					outSubwayEntranceDto.setStationName(station);
					subwayEntrance.add(outSubwayEntranceDto);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		// On any failure the entrances built before it are returned; an empty list means the
		// response gave no usable entrances.
		return subwayEntrance;
	}
}
