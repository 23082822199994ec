/*
 * Parses the list of cities whose subway data was updated. handle decodes the buffered reply as
 * UTF-8, and getOupUpdateCity maps each element of the top-level JSON array to an
 * OUTUpdateCityList with its id, update date and city.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.jsonobject.OUTUpdateCityList;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *获取各地市完成地铁更新列表
 **/
public class PhUpdateCitySubwayListParserHandler implements ResponseHandler {
	/**
	 * 解析字符串，生成List
	 */
	public static List getOupUpdateCity(String str) throws JSONException {
		List updatecitys = new ArrayList();
		// Every element must be an object with id, updateDt and city; one missing key throws and
		// discards the whole list.
		JSONArray jsonarray = new JSONArray(str);
		for (int i = 0; i < jsonarray.length(); i++) {
			JSONObject updatecity = jsonarray.getJSONObject(i);
			String id = updatecity.getString("id");//返回id
			String updateDt = updatecity.getString("updateDt");//返回最后更新日期
			String city = updatecity.getString("city");//返回城市名称
		
			OUTUpdateCityList outupdatecity = new OUTUpdateCityList();
			outupdatecity.setId(id);
			outupdatecity.setUpdateDt(updateDt);
			outupdatecity.setCity(city);
			
			updatecitys.add(outupdatecity);
		}
		return updatecitys;
	}

	@Override
	public Object handle(ByteArrayOutputStream out, List params,
			String postData) {
		List updatecitys = new ArrayList();
		try {
			String returnStr = new String(out.toByteArray(), "utf-8");
			updatecitys=getOupUpdateCity(returnStr);
			out.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable t) {
		} finally {
			// Returns an empty list on any failure, because the list is replaced only when parsing
			// succeeds.
			return updatecitys;
		}
	}
	
}
