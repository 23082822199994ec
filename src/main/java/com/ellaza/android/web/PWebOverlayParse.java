/*
 * Turns overlay payloads into PWebOverlayGrid objects. Bytes are decoded as UTF-8, the text after
 * the first '=' is read as a JSON array, and each object becomes a PWebOverlayItem. Each item is
 * placed on the map by converting its pixel offset into a GeoPoint. JSON errors and empty input
 * give a grid with an empty or null item list rather than an exception. readFileByBytes loads the
 * cached file that the cache hands to the byte overload.
 */
package com.ellaza.android.web;

import android.util.Log;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.WebOverlayManager.PWebOverlayType;
import com.ellaza.android.maps.util.Configs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PWebOverlayParse {

	
	/*
	 *  解析JSon数据
	 */
	private static List parseJsonToArray(String json, MapView mapview, int left, int top , int zoom, int xCenter, int yCenter, String strKey) {
		// If the array cannot be parsed, the list stays empty.
		List list = new LinkedList();
		PWebOverlayItem Item = null;
		JSONArray array = null;
		try {
			array = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(array != null && array.length() != 0){
			// Walking from the last element means the list holds items in reverse JSON order;
			// items that fail to parse are skipped.
			for(int i = array.length()- 1; i > -1; i--){
				try {
					Item = parseJsonToItem((JSONObject) array.get(i), mapview, left, top ,zoom, xCenter, yCenter, strKey);
				} catch (JSONException e) {
					e.printStackTrace();
					Item = null;
				}
				if(Item != null){
					list.add(Item);
				}
			}
		}
		return list;
	}

	public static PWebOverlayGrid parseJsonToGrid(String json, String strKey, PWebOverlayType curWebOverlay, MapView mapview, int left, int top , int zoom, int xCenter, int yCenter) {
		PWebOverlayGrid WebGrid = null;
		String[] array;
		// Input such as "a=[{...}]" splits at the first '=' only, so "[{...}]" is parsed even if
		// later text contains '='. Text with no '=', or blank text, gives a grid with a null list.
		if(json != null && json.length() != 0 && json.trim().length() != 0){
			array = json.split("=", 2);
			if (array != null && array.length == 2) {
				List list = parseJsonToArray ( array[1] ,mapview, left, top ,zoom, xCenter, yCenter, strKey);
				WebGrid = new PWebOverlayGrid(list, strKey, curWebOverlay);
			}else{
				WebGrid = new PWebOverlayGrid(null, strKey, curWebOverlay);
			}
		}else{
			WebGrid = new PWebOverlayGrid(null, strKey, curWebOverlay);
		}
		return WebGrid;
	}

	public static PWebOverlayGrid parseJsonToGrid(byte[] bytes, String strKey, PWebOverlayType curWebOverlay, MapView mapview, int left, int top , int zoom, int xCenter, int yCenter) {
		PWebOverlayGrid WebGrid = null;
		String string = null;
		try {
			// Decodes as UTF-8, then logs the full text before parsing.
			string = new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.e("json", " = "+string);
		WebGrid = parseJsonToGrid( string, strKey, curWebOverlay, mapview, left, top , zoom, xCenter, yCenter);
		return WebGrid;
	}

	/*
	 *  解析JSon数据
	 */
	private static PWebOverlayItem parseJsonToItem(JSONObject json, MapView mapview,  int left, int top , int zoom, int xCenter, int yCenter,  String strKey) {
		PWebOverlayItem Item = null;
		try {
			String p  = json.getString("p");
			String name = json.getString("n");
			JSONObject pointjson = json.getJSONObject("k");
			int x = pointjson.getInt("x");
			int y = pointjson.getInt("y");
			// The item's pixel position is its x,y from the payload offset by left and top, later
			// measured from the map centre.
			int dx = x + left ;
			int dy = y + top ;
			int dcx = (mapview.getMapWidth()/2);
			int dcy = (mapview.getMapHeight()/2);
			
			// The offset is scaled by 10 and by the zoom's degree step per overlay pixel, then
			// added to the centre times 10. For example, dx 310 on a 480-wide map gives offset 70,
			// so the result is 700 times lonStep over imgWidthWebOverlay, rounded. Latitude
			// subtracts because screen y grows downward.
			int lon = Math.round(((dx - dcx )*10.0f)*Configs.getLonStep(zoom)/Configs.imgWidthWebOverlay)+(xCenter*10);
			int lat = (yCenter*10) - Math.round(((dy - dcy)*10.0f)*Configs.getLatStep(zoom)/Configs.imgHeightWebOverlay);
			GeoPoint point = new GeoPoint(lat, lon);
			// When a range key is present, the name is replaced by a fixed label.
			if(json.has("range"))
				name = "联通wifi";
			
			Item = new PWebOverlayItem(point, p, name, name);
			if(json.has("range")){
				float range = Float.parseFloat(json.getString("range"));
				Item.setRange(range);
			}
			if(json.has("l")){
				// The l value is "lat,lon" in degrees, stored as millionths: "31.5,121.25" becomes
				// 31500000 and 121250000.
				String[]  strgps = json.getString("l").split(",");
				int lat1 = (int)(Float.parseFloat(strgps[0])*1e6);
				int lon1 = (int)(Float.parseFloat(strgps[1])*1e6);
				Item.setwifiPoint(new GeoPoint(lat1, lon1));
			}
			if(json.has("info"))
				Item.setInfo(json.getString("info"));
			
		} catch (JSONException e) {
			// A missing required key ends parsing, and Item stays null if it was not yet built.
			e.printStackTrace();
		}
		return Item;
	}
	
	public static byte[] readFileByBytes(String path) {

		byte[] bBuffer = null;
		InputStream is = null;
		try {
			is = new FileInputStream(path);
			// The buffer size comes from available(); the loop reads until that many bytes arrive
			// or the stream ends.
			int count = is.available();
			bBuffer = new byte[count];
			for (int size = 0; size != count;) {
				int i2 = is.read(bBuffer, size, count - size);
				if (i2 == -1) {
					break;
				}
				size += i2;
			}

		} catch (Exception e) {
			// On failure the buffer is null or only partly filled, and it is still returned.
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

		return bBuffer;
	}

}
