/*
 * Reads the short link from the "surl" field of a JSON reply and wraps it in a ShareContent.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.share.model.ShareContent;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhShareShortUrlHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream stream,
			List paramsValueList, String strParam) {
		String sUrl = "";
		ShareContent shareContent = null;
		try {
			String json = new String(stream.toByteArray(), "utf-8");
			JSONObject jObject = new JSONObject(json);
			sUrl = jObject.getString("surl");
			shareContent = new ShareContent(sUrl);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Null is returned when decoding or the surl lookup fails; other runtime exceptions are
		// not caught here and reach the caller.
		return shareContent;
	}

}
