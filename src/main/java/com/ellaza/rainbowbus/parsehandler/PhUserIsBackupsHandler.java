/*
 * Reads a backup-check response as UTF-8 JSON into a UserIsBackups holding message and status.
 * Both values are read before either is set, so a missing or mistyped field leaves the two unset
 * together. Errors are printed and the object is still returned.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.UserIsBackups;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 用户是否备份检测
 */
public class PhUserIsBackupsHandler extends BasePhParsherHandler {


	@Override
	public Object handle(ByteArrayOutputStream bos,
			List kvpairList, String routekey) {
		UserIsBackups userIsBackups = new UserIsBackups();
		String jsonString = "";
		try {
			JSONObject json;
			try {
				jsonString = new String(bos.toByteArray(), "utf-8");
				json = new JSONObject(jsonString);
				String message = (String) json.get("message");
				boolean status = json.getBoolean("status");
				userIsBackups.setMessage(message);
				userIsBackups.setStatus(status);
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
	
		} catch (Throwable e) {
		}
		return userIsBackups;
	}

}
