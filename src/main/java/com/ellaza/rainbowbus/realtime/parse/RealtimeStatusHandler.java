/*
 * Parses a JSON response into an IsRealtime record carrying message and status and, unless status
 * is "error", the name and update day of a supported city. Exceptions are printed or swallowed,
 * and the object is returned with whatever was set before the failure.
 */
package com.ellaza.rainbowbus.realtime.parse;

import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.jsonobject.IsRealtime;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealtimeStatusHandler implements ResponseHandler
{

	@Override
	public Object handle(ByteArrayOutputStream os, List headers, String charaset)
	{
		IsRealtime r=new IsRealtime();
		try
		{
			
			String jsonStr = new String(os.toByteArray(), "utf-8");
			JSONObject rootObject = new JSONObject(jsonStr);
			String message = rootObject.getString("message");
			String status = rootObject.getString("status");
			r.setMessage(message);
			r.setStatus(status);
			if(!status.equals("error"))
			{
				JSONArray jsonArr=rootObject.getJSONArray("supportCities");
				// Only the first city is read. An empty array throws JSONException, which leaves
				// message and status set but no city map.
				JSONObject obj=(JSONObject) jsonArr.get(0);
				
				String cityName=obj.getString("cityName");
				String updateDay=obj.getString("updateDay");
				HashMap<String,Object> map=new HashMap<String,Object>();
				map.put("cityName", cityName);
				map.put("updateDay", updateDay);
				r.setSuportCities(map);
				os.close();
			}
			
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (Throwable e)
		{
		}
		return r;
	}
}
