package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.SMSReturnInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhSendRegisterSMSHandler extends BasePhParsherHandler{

	@Override
	public Object handle(ByteArrayOutputStream stream, List paramsValueList ,String strParam) {
		
		// Always returns an SMSReturnInfo. "data" is read only when status is true, as text
		// whatever its JSON type. message must be a JSON string; if its cast fails, the exception
		// is caught before message and status are set.
		SMSReturnInfo smsReturnInfo=new SMSReturnInfo();
		try {
			String json = new String(stream.toByteArray(),"utf-8");
			JSONObject jsonObject = new JSONObject(json);
			String message=(String) jsonObject.get("message");
			boolean status=jsonObject.getBoolean("status");
			if(status){
				String data=String.valueOf(jsonObject.get("data"));
				smsReturnInfo.setData(data);
			}
			smsReturnInfo.setMessage(message);
			smsReturnInfo.setStatus(status);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		
		return smsReturnInfo;
	}

}
