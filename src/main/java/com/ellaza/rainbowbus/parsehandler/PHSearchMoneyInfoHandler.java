/*
 * Turns a UTF-8 JSON response into a SearchMoneyInfo with the top-level message and status, plus
 * cost, busTotal and wallTotal from its data object. It overrides the base handle without calling
 * it, so cityName is not updated.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.SearchMoneyInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PHSearchMoneyInfoHandler extends BasePhParsherHandler {
	/**
	 * 解析JSON数据
	 */
	@Override
	public Object handle(ByteArrayOutputStream baos, List requ, String revType) {
		SearchMoneyInfo  searchMoneyInfo = new SearchMoneyInfo();
		try {
			try {
				String retJson = new String(baos.toByteArray(), "utf-8");
				System.out.println("---ret--->"+retJson);
				JSONObject jsonObject = new JSONObject(retJson);
				JSONObject  data = jsonObject.getJSONObject("data");
				System.out.println("---data--->"+data);
				
				String message = (String)jsonObject.get("message");
				String status = (String)jsonObject.get("status");
				
				double cost = data.getDouble("cost");
				double busTotal = data.getDouble("busTotal");
				double wallTotal = data.getDouble("wallTotal");
				
				// The setters run only after every read has succeeded. A missing key, or a message
				// or status that is not a string, leaves the returned object entirely unset rather
				// than partly filled.
				searchMoneyInfo.setMessage(message);
				searchMoneyInfo.setStatus(status);
				searchMoneyInfo.setCost(cost);
				searchMoneyInfo.setBusTotal(busTotal);
				searchMoneyInfo.setWallTotal(wallTotal);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		return searchMoneyInfo;
	}
}
