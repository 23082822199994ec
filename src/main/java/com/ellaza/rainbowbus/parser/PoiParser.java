package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the "keyword" array of a search reply into OUTPoiObject entries.
 */
public class PoiParser extends CityNameHandler{
	@Override
	public Object parse(ByteArrayOutputStream data, List param,String label) {
		List<OUTPoiObject> list  = new ArrayList<OUTPoiObject>();
		try {
			String jsonStr = new String(data.toByteArray(), "utf-8");
			JSONObject json = new JSONObject(jsonStr);
			JSONArray poiList = json.getJSONArray("keyword");
			for (int i = 0; i < poiList.length(); i++) {
				JSONObject obj = poiList.getJSONObject(i);
				String value = obj.getString("value");
				String city = obj.getString("city");
				String lonlat = obj.getString("lonlat");
				String id = obj.getString("poiId");
				String address = obj.getString("address");
				
				int x= 0;
				int y = 0;
				String[] xy = lonlat.split(",");
				if(xy.length == 2){
					// lonlat is "lon,lat" in degrees, scaled by 100000 and truncated to int:
					// "116.39712,39.90923" gives x 11639712 and y 3990923. Any other shape leaves
					// both at 0.
					x = (int) (Double.valueOf(xy[0])*100000);
					y =(int) (Double.valueOf(xy[1])*100000);
				}
				OUTPoiObject outPoi = new OUTPoiObject();
				outPoi.setCity(city);
				outPoi.setCityName(city);
				outPoi.setName(value);
				outPoi.setAddress(address);
				outPoi.setLat(y);
				outPoi.setLon(x);
				outPoi.setId(Integer.valueOf(id));
				list.add(outPoi);
			}
			data.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch(Throwable r){
			r.printStackTrace();
		}
		// Never null. A missing key or a bad number ends the loop, and the entries parsed so far
		// are returned.
		return list;
	}

}
