/*
 * Turns the UTF-8 JSON reply for live bus positions into a NewRealTimeBusInfo carrying the
 * message, the status and one map per element of the data array. Any parse failure is printed, and
 * the object is then returned with no setter applied.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.NewRealTimeBusInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时公交解析
 * @ClassName: PhNewRealTimeBusInfoHandler 
 */
public class PhNewRealTimeBusInfoHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream outputStream, List list,
			String msg) {
		NewRealTimeBusInfo newRealTimeBusInfo = new NewRealTimeBusInfo();
		try {
			String jsonStr = new String(outputStream.toByteArray(), "utf-8");
			JSONObject jsonObject = new JSONObject(jsonStr);
			// data must be an array. It is read before message and status, so a reply without it
			// fails before anything is set.
			JSONArray dataJSONArray = jsonObject.getJSONArray("data");
			String message = (String) jsonObject.get("message");
			// status is read here as a string rather than as a boolean and is passed on unchanged.
			// A non-string value fails the cast and is caught below.
			String status = (String) jsonObject.get("status");
			ArrayList realTimeInfoList = new ArrayList();
			if (dataJSONArray.length() > 0) {
				for (int i = 0; i < dataJSONArray.length(); i++) {
					// The map values have mixed types: nextDistance is an Integer, isArrived a
					// Boolean, nextStaIndex a String, and the rest strings. Readers of the map
					// must cast each value to match.
					Map map = new HashMap();
					JSONObject realTimeInfoJsonObject = dataJSONArray.getJSONObject(i);
					map.put("rb_lat", realTimeInfoJsonObject.getString("rb_lat"));
					map.put("rb_lon", realTimeInfoJsonObject.getString("rb_lon"));
					map.put("nextStation", realTimeInfoJsonObject.getString("nextStation"));// 下一站名
					map.put("nearLonlat", realTimeInfoJsonObject.getString("nearLonlat"));
					map.put("nextDistance", realTimeInfoJsonObject.getInt("nextDistance"));// 公交车距离下一站的距离
					map.put("nextStaLonlat", realTimeInfoJsonObject.getString("nextStaLonlat"));
					map.put("isArrived", realTimeInfoJsonObject.getBoolean("isArrived"));// 是否已经到达站点
					// Appending an empty string turns the int into text, so 3 becomes "3".
					map.put("nextStaIndex", realTimeInfoJsonObject.getInt("nextStaIndex")+"");
					map.put("realLonlat", realTimeInfoJsonObject.getString("realLonlat"));
					realTimeInfoList.add(map);
				}
			}

			// The setters run only after every element has parsed. One bad element leaves the
			// whole result unset.
			newRealTimeBusInfo.setMessage(message);
			newRealTimeBusInfo.setStatus(status);
			newRealTimeBusInfo.setList(realTimeInfoList);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return newRealTimeBusInfo;
	}

}
