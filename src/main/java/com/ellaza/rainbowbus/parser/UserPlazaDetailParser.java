/*
 * Builds one GetUserPlazaContend from a response's "result" object. It passes sixteen strings to
 * the constructor, plus "false", "1", and zeros where UserPlazaParser passes pn and zn. The object
 * is created only after every key is read, so any failure returns null.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONObject;

public class UserPlazaDetailParser extends CityNameHandler {

	@Override
	public Object parse(ByteArrayOutputStream byteArrayOutputStream, List requestParams, String cachedTag) {
		GetUserPlazaContend list = null;
		try {
			String jsonString = new String(byteArrayOutputStream.toByteArray(), Charset.forName("UTF-8"));
			JSONObject jObject = new JSONObject(jsonString);
			JSONObject n = jObject.getJSONObject("result");

			// Several keys here are camelCase (imgDes, nickName, uid, upTime), unlike the list
			// response's img_des, nick_name, u_id and up_time. Each key must match exactly, or the
			// whole result is lost.
			String browse_num = n.getString("browse_num");
			// This local city shadows the inherited field, which is neither read nor changed here.
			String city = n.getString("city");
			String id = n.getString("id");
			String img = n.getString("img");
			String img_des = n.getString("imgDes");
			String lat = n.getString("lat");
			String line = n.getString("line");
			String lon = n.getString("lon");
			String nick_name = n.getString("nickName");
			String poi = n.getString("poi");
			String u_id = n.getString("uid");
			String up_time = n.getString("upTime");
			String user_icon = n.getString("user_icon");
			String user_imei = n.getString("user_imei");
			String route_name = n.getString("route_name");
			String sign_name = n.getString("sign_name");
			list = new GetUserPlazaContend("false", route_name, sign_name, browse_num, city, id, img, img_des, lat, line, lon, nick_name, 0, poi, "1", u_id, up_time, user_icon, 0, user_imei);

			byteArrayOutputStream.close();
			return list;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (Throwable e) {
			// other failures are ignored; the result built so far is returned
		}
		return list;
	}

}
