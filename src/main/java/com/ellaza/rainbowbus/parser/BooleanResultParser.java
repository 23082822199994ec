/*
 * Reads a JSON reply and yields a Boolean that is true only when "code" is the string "200" and
 * "result" is the string "1".
 */
package com.ellaza.rainbowbus.parser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONObject;

/**
 * 解析返回结果为boolean true / false的解析类
 *
 */
public class BooleanResultParser extends CityNameHandler{

	@Override
	public Object parse(ByteArrayOutputStream baos, List param,
			String tag) {
		boolean result = false;
		try {
			String string = new String(baos.toByteArray(), Charset.forName("UTF-8"));
			JSONObject jsonObject_all = new JSONObject(string);
			if("200".equals(jsonObject_all.getString("code"))){
				String resultValue = jsonObject_all.getString("result");
				if("1".equals(resultValue)){
					result = true;
				}else{
					result = false;
				}
			}
		} catch (Exception e) {
			// Malformed JSON or a missing key ends here and returns false, the same as a negative
			// answer.
			e.printStackTrace();
		} 
		return result;
	}

}
