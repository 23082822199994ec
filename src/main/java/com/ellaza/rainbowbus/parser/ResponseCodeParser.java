/*
 * Decodes a UTF-8 JSON body into a ResponseCode that holds the "code" and "msg" strings. Any
 * failure, such as bad JSON or a missing key, makes it return null.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.net.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONObject;

public class ResponseCodeParser implements ResponseParser{
	@Override
	public Object parse(ByteArrayOutputStream data,List response,String label) {
		ResponseCode resCode = null;
		// The stream is closed only when both keys parse, because any exception skips the close.
		try {
			String jsonStr = new String(data.toByteArray(), "utf-8");
			JSONObject json = new JSONObject(jsonStr);
			String code = json.getString("code");
			String msg = json.getString("msg");
			
			resCode = new ResponseCode();
			resCode.setCode(code);
			resCode.setMsg(msg);
			data.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch(Throwable r){}
		return resCode;
	}

}
