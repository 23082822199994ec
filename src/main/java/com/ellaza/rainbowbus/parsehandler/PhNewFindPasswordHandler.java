/*
 * Reads the UTF-8 JSON reply to a find-password request into a NewFindPasswordInfo carrying the
 * reply's message and status. On any parse error, the trace is printed and the object comes back
 * with neither field set.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.NewFindPasswordInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码结果解析
 * @ClassName: PhNewFindPasswordHandler 
 */
public class PhNewFindPasswordHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream outputStream, List list,
			String msg) {
		NewFindPasswordInfo findPasswordInfo=new NewFindPasswordInfo();
		try {
			String jsonStr = new String(outputStream.toByteArray(), "utf-8");
			JSONObject jsonObject = new JSONObject(jsonStr);
				// Both values are read before either setter runs, so the result is either fully
				// filled or left untouched.
				String message = (String) jsonObject.get("message");
				boolean status=jsonObject.getBoolean("status");
				findPasswordInfo.setMessage(message);
				findPasswordInfo.setStatus(status);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return findPasswordInfo;
	}

}
