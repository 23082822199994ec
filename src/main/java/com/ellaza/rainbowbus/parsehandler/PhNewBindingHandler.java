/*
 * Reads the UTF-8 JSON reply to a binding request into a NewBundingInfo holding its message and
 * status. Parse errors are printed, and the object is returned with neither field set.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.NewBundingInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定结果解析
 * @ClassName: PhNewBindingHandler 
 */
public class PhNewBindingHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream outputStream, List list,
			String msg) {
		NewBundingInfo newBundingInfo=new NewBundingInfo();
		try {
			String jsonStr = new String(outputStream.toByteArray(), "utf-8");
			JSONObject jsonObject = new JSONObject(jsonStr);
				// message must be a JSON string, and status either a boolean or the text true or
				// false. If either read fails, both setters are skipped.
				String message = (String) jsonObject.get("message");
				boolean status=jsonObject.getBoolean("status");
				newBundingInfo.setMessage(message);
				newBundingInfo.setStatus(status);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return newBundingInfo;
	}

}
