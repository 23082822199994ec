/*
 * Reads the "code" and "msg" fields of a JSON response into a ResponseCode, optionally tagged with
 * a type fixed at construction.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONObject;

public class PhResponseCodeParserHandler implements ResponseHandler {
	private String mType = "";

	public PhResponseCodeParserHandler() {

	}

	public PhResponseCodeParserHandler(String type) {
		mType = type;
	}

	@Override
	public Object handle(ByteArrayOutputStream content,
			List pairs, String key) {
		// Null is returned when decoding fails or either field is missing, since the object is
		// created only after both are read.
		ResponseCode responseCode = null;
		try {
			String str = new String(content.toByteArray(), "utf-8");
			JSONObject jsonObject = new JSONObject(str);
			String code = jsonObject.getString("code");
			String msg = jsonObject.getString("msg");
			responseCode = new ResponseCode();
			responseCode.setCode(code);
			responseCode.setMsg(msg);
			// With the no-argument constructor mType stays empty, so no type is set.
			if (mType.equalsIgnoreCase("") == false) {
				responseCode.setType(mType);
			}
			content.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Throwable e) {

		}
		return responseCode;
	}

}
