/*
 * Maps the "result" object of a UTF-8 JSON response onto an OUTBusUpdate with city, content,
 * creation date, id and title. An OUTBusUpdate is returned on every path, but it stays empty
 * whenever the body cannot be decoded or parsed, or a required field is missing.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.OUTBusUpdate;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhBusUpdateParserHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream bos, List ps,
			String url) {
		OUTBusUpdate stations = new OUTBusUpdate();
		String result = null;
		JSONObject obj = null;
		JSONObject objResult = null;
		String city = null;
		String content =null;
		String  createDt= null;
		int id = 0;
		String title = null;
		try {
			result = new String(bos.toByteArray(), "utf-8");
			obj = new JSONObject(result);
			objResult  = new JSONObject();;
			try {
				// A missing or non-object "result" returns the empty update right away instead of
				// reaching the outer catch clauses.
				objResult = obj.getJSONObject("result");
			} catch (Exception e) {
				return stations;
			}
			// All five values are read before any setter runs, so one missing field, such as
			// "title", leaves the returned update with none of them set.
			city = objResult.getString("city");
			content = objResult.getString("content");
			createDt = objResult.getString("createDt");
			id = objResult.getInt("id");
			title = objResult.getString("title");
			stations.setCity(city);
			stations.setContent(content);
			stations.setCreateDt(createDt);
			stations.setId(id);
			stations.setTitle(title);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch(Exception e)
		{
			e.printStackTrace();
		}catch (Throwable e) {
		}
		return stations;
	}

}
