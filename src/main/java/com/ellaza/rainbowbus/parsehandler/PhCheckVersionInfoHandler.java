/*
 * Copies the "resultCode" and "appUrl" strings from a UTF-8 JSON response into a CheckVersionInfo,
 * which is returned in every case.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.CheckVersionInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhCheckVersionInfoHandler extends BasePhParsherHandler{
	@Override
	public Object handle(ByteArrayOutputStream bos, List ps,
			String url) {
		String result = null;
		JSONObject obj = null;
		CheckVersionInfo infos = new CheckVersionInfo();
		String resultCode = null;
		String appUrl = null;
		try {
			result = new String(bos.toByteArray(),"utf-8");
			obj = new JSONObject(result);
			// Both values are cast to String, so a numeric or JSON-null value throws. Because the
			// setters follow both reads, the info is then left with neither value set.
			resultCode =  (String) obj.get("resultCode");
			appUrl = (String) obj.get("appUrl");
			infos.setResultCode(resultCode);
			infos.setAppUrl(appUrl);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		} catch(Throwable e){
			
		}
		return infos;
	}
}
