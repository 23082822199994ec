/*
 * Parses one user's standing into a PersonTreeResponse: code, message, rank, cityRank and a single
 * PersonTree built from the "result" object.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.jsonobject.PersonTree;
import com.ellaza.rainbowbus.jsonobject.PersonTreeResponse;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONObject;

public class PhResponsePersonalTree implements ResponseHandler {

	@Override
	public Object handle(ByteArrayOutputStream content,
			List pairs, String key) {
		// Created first, so a non-null response is returned even if parsing fails. Fields after
		// the failing step stay unset, and without a complete result no PersonTree is attached.
		PersonTreeResponse response = null;
		try {
			response = new PersonTreeResponse();
			String str = new String(content.toByteArray(), "utf-8");
			JSONObject jsonObject = new JSONObject(str);
			String code = jsonObject.getString("code");
			String msg = jsonObject.getString("msg");
			int rank = jsonObject.getInt("rank");
			int cityRank = jsonObject.getInt("cityRank");
			response.setCode(code);
			response.setMsg(msg);
			response.setRank(rank);
			response.setCityRank(cityRank);
			// Here "result" is a single object rather than an array, and nick_name and user_icon
			// are not read.
			JSONObject personObject = jsonObject.getJSONObject("result");

			String carbon_num = personObject.getString("carbon_num");
			String uid = personObject.getString("uid");
			String up_dt = personObject.getString("up_dt");
			String tree_num = personObject.getString("tree_num");
			String city = personObject.getString("city");
			PersonTree tree = new PersonTree();
			tree.setCarbon_num(carbon_num);
			tree.setCity(city);
			tree.setTree_num(tree_num);
			tree.setUid(uid);
			tree.setUp_dt(up_dt);
			response.setPersonTree(tree);
			content.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Throwable e) {

		}
		return response;
	}
}
