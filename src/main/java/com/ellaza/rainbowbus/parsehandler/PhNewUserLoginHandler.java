/*
 * Parses the UTF-8 JSON login reply into a NewUserLoginInfo holding the message, the status and a
 * UserLoginInfo. The user fields are read from data.user only when status is true; when it is
 * false, the attached UserLoginInfo stays empty. Failures are printed, and the result is then left
 * with no setter applied.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.NewUserLoginInfo;
import com.ellaza.rainbowbus.jsonobject.UserLoginInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录解析
 * @ClassName: PhNewUserLoginHandler 
 */
public class PhNewUserLoginHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream outputStream, List list,
			String msg) {
		NewUserLoginInfo newUserLoginInfo=new NewUserLoginInfo();
		try {
			String jsonStr = new String(outputStream.toByteArray(), "utf-8");
			JSONObject jsonObject = new JSONObject(jsonStr);
				String message = (String) jsonObject.get("message");
				boolean status=jsonObject.getBoolean("status");
				// Created unconditionally, so the result holds a non-null data object even when
				// the login fails.
				UserLoginInfo userLoginInfo = new UserLoginInfo();
				// Every listed key must be present in data.user. One missing key throws, and none
				// of the result's setters run, even though earlier fields were already copied onto
				// userLoginInfo.
				if(status){
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					JSONObject userJsonObject = dataJsonObject.getJSONObject("user");
					userLoginInfo.setEmail(userJsonObject.getString("email"));
					userLoginInfo.setHeadpic(userJsonObject.getString("headpic"));
					userLoginInfo.setImei(userJsonObject.getString("imei"));
					userLoginInfo.setLastlogintime(userJsonObject.getString("lastlogintime"));
					userLoginInfo.setOlduserid(userJsonObject.getString("olduserid"));
					userLoginInfo.setPassword(userJsonObject.getString("password"));
					userLoginInfo.setRealname(userJsonObject.getString("realname"));
					userLoginInfo.setRemorks(userJsonObject.getString("remorks"));
					userLoginInfo.setSex(userJsonObject.getString("sex"));
					userLoginInfo.setStemfrom(userJsonObject.getString("stemfrom"));
					userLoginInfo.setTel(userJsonObject.getString("tel"));
					userLoginInfo.setTelmodel(userJsonObject.getString("telmodel"));
					userLoginInfo.setToken(userJsonObject.getString("token"));
					userLoginInfo.setUserid(userJsonObject.getString("userid"));
					userLoginInfo.setUsername(userJsonObject.getString("username"));
				}
				// Reached only when every read above succeeded.
				newUserLoginInfo.setMessage(message);
				newUserLoginInfo.setStatus(status);
				newUserLoginInfo.setData(userLoginInfo);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return newUserLoginInfo;
	}

}
