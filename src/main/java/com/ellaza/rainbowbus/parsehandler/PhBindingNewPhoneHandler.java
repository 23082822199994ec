/*
 * Reads "message" and "status" from a UTF-8 JSON response into a BindingNewPhoneInfo, which is
 * returned even when parsing fails.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.BindingNewPhoneInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhBindingNewPhoneHandler extends BasePhParsherHandler{
	@Override
	public Object handle(ByteArrayOutputStream bos, List ps,
			String url) {
		String result = null;
		JSONObject obj = null;
		String message = null;
		boolean status  = false;
		BindingNewPhoneInfo infos = new BindingNewPhoneInfo();
		try {
			result = new String(bos.toByteArray(),"utf-8");
			obj = new JSONObject(result);
			// The cast throws ClassCastException for a non-string or null "message". Because the
			// setters run only after both reads, the info ends up with both values set or with
			// neither.
			message =  (String) obj.get("message");
			status = obj.getBoolean("status");
			infos.setMessage(message);
			infos.setStatus(status);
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
