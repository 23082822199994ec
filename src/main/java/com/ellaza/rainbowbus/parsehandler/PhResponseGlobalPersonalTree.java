/*
 * Parses a ranking response into a PersonTreeResponse with code, message, range and a PersonTree
 * list from "result". Each entry gets carbon count, uid, update time, tree count and city, plus
 * optional nickname and icon. Failures other than encoding errors are printed rather than dropped.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.jsonobject.PersonTree;
import com.ellaza.rainbowbus.jsonobject.PersonTreeResponse;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhResponseGlobalPersonalTree implements ResponseHandler {

	@Override
	public Object handle(ByteArrayOutputStream content,
			List pairs, String key) {
		// Built before parsing, so it is never null on return. After a failure it keeps only the
		// fields set so far, and the list is attached only if every element parsed.
		PersonTreeResponse response = null;
		try {
			response = new PersonTreeResponse();
			ArrayList<PersonTree> personTreeList = new ArrayList<PersonTree>();
			String str = new String(content.toByteArray(), "utf-8");
			JSONObject jsonObject = new JSONObject(str);
			String code = jsonObject.getString("code");
			String msg = jsonObject.getString("msg");
			int range = jsonObject.getInt("range");
			response.setCode(code);
			response.setMsg(msg);
			response.setRange(range);
			JSONArray personArray = jsonObject.getJSONArray("result");
			int len = personArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonChild = personArray.getJSONObject(i);
				String carbon_num = jsonChild.getString("carbon_num");
				String uid = jsonChild.getString("uid");
				String up_dt = jsonChild.getString("up_dt");
				String tree_num = jsonChild.getString("tree_num");
				String city = jsonChild.getString("city");
				PersonTree tree = new PersonTree();
				tree.setCarbon_num(carbon_num);
				tree.setCity(city);
				tree.setTree_num(tree_num);
				tree.setUid(uid);
				tree.setUp_dt(up_dt);
				// Both optional keys are read before either is set. A missing user_icon therefore
				// also leaves nick_name unset on that entry.
				try {
					String nick_name = jsonChild.getString("nick_name");
					String user_icon = jsonChild.getString("user_icon");
					tree.setNick_name(nick_name);
					tree.setUser_icon(user_icon);
				} catch (Exception e) {
				}
				personTreeList.add(tree);
			}
			response.setLists(personTreeList);
			content.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return response;
	}
}
