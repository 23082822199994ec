/*
 * Turns a JSON response body into a RealtimeLine holding the message, status, support count and
 * one LineName per entry of the supportBuses array. The handler reads the whole buffer, decodes it
 * and fills the result field by field. Any exception stops the filling, but the partly filled
 * object is still returned.
 */
package com.ellaza.rainbowbus.realtime.parse;

import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.jsonobject.RealtimeLine;
import com.ellaza.rainbowbus.jsonobject.RealtimeLine.LineName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealtimeLineHandler implements ResponseHandler {

	@Override
	public Object handle(ByteArrayOutputStream os, List headers, String charaset) {
		RealtimeLine r=new RealtimeLine();
		try
		{
			
			// The bytes are decoded as UTF-8 whatever the charaset argument says.
			String jsonStr = new String(os.toByteArray(), "utf-8");
			JSONObject rootObject = new JSONObject(jsonStr);
			String message = rootObject.getString("message");
			String status = rootObject.getString("status");
			int supportCount = rootObject.getInt("supportCount");
			r.message=message;
			r.status=status;
			r.supportCount=supportCount;		
			JSONArray jsonArr=rootObject.getJSONArray("supportBuses");
			for(int i=0;i<jsonArr.length();i++)
			{
				JSONObject obj=(JSONObject) jsonArr.get(i);
				String rbSimpleName = obj.getString("rbSimpleName");
				String matchName = obj.getString("matchName");
				r.supportBuses.add(new LineName(rbSimpleName,matchName));
			}
			os.close();
			
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (Throwable e)
		{
		}
		// Fields set before a failure stay set. For example, if supportBuses is missing, message,
		// status and supportCount are kept and no buses are added.
		return r;
	}

}
