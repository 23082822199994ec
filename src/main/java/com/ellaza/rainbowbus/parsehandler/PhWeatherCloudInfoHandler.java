/*
 * Parses a weather response into a WeatherInfoItem. code and msg are stored first. Then, when code
 * equals "200" ignoring case, it stores day labels and weather strings for yesterday, today and
 * tomorrow. Errors are printed, and the item is returned as filled so far.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.jsonobject.WeatherInfoItem;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class PhWeatherCloudInfoHandler implements ResponseHandler{
	@Override
	public Object handle(ByteArrayOutputStream bos, List kvpairList, String label) {
		 WeatherInfoItem weatherInfoItem  = new  WeatherInfoItem();
		 String jsonString  = "";
		 try {
			 	jsonString = new String(bos.toByteArray(), "utf-8");
				JSONObject json  = new JSONObject(jsonString);
				String code    =  json.getString("code");
				String msg     =  json.getString("msg");
				weatherInfoItem.setCode(code);
				weatherInfoItem.setMsg(msg);
				// All six day fields are read before any setter runs. One missing key therefore
				// leaves every day field unset, while code and msg stay set.
				if(code.equalsIgnoreCase("200")){
					String yesterday   =  json.getString("yesterday"); 
					String today       =  json.getString("today");    
					String tomorrow    =  json.getString("tomorrow"); 
					String yesterday_Weather   =  json.getString("yesterday_Weather");    
					String today_Weather       =  json.getString("today_Weather");        
					String tomorrow_Weather    =  json.getString("tomorrow_Weather");   
					weatherInfoItem.setToday(today);
					weatherInfoItem.setYesterday(yesterday);
					weatherInfoItem.setTomorrow(tomorrow);
					weatherInfoItem.setTodayWeather(today_Weather);
					weatherInfoItem.setYesterdayWeather(yesterday_Weather);
					weatherInfoItem.setTomorrowWeather(tomorrow_Weather);
				} 
		 } catch(Exception e){
			 e.printStackTrace();
		 }
		return weatherInfoItem;
	}

}
