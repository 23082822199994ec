/*
 * Parses circle-feed JSON, which holds rowCounts and a result array of posts, into
 * GetUserPlazaContends. handle decodes the response bytes and builds one GetUserPlazaContend per
 * array entry. When the array is non-empty and the request's page parameter is below 3, it also
 * stores the raw JSON under the label through UserRequests.saveUserKeyValue.
 * parseGetUserPlazaContends applies the same item mapping to a JSON string in that format and
 * writes nothing.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.db.DBKeyValuePair;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContends;
import com.ellaza.rainbowbus.user.request.UserRequests;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 结伴同行 圈子动态
 */
public class PhUserLineFeedHandler implements ResponseHandler {

	/**
	 * Every item needs each listed key with a string or int value. One missing key throws and ends
	 * the loop, which also skips rowCounts and caching. The posts parsed before it are still
	 * returned, because the list is attached after the catch.
	 */
	@Override
	public Object handle(ByteArrayOutputStream bos,
			List kvpairList, String label) {
		String jsonString = "";
		ArrayList<GetUserPlazaContend> list = new ArrayList<GetUserPlazaContend>();
		DBKeyValuePair data = new DBKeyValuePair();
		GetUserPlazaContends contends = new GetUserPlazaContends();
		try {
			jsonString = new String(bos.toByteArray(), "utf-8");
			JSONObject json;
			json = new JSONObject(jsonString);
			int rowCounts = json.getInt("rowCounts");
			JSONArray result = json.getJSONArray("result");
			// Comparing the array's text with "[]" is the emptiness test. For an empty array,
			// rowCounts stays unset and nothing is cached.
			if (!"[]".equals(result.toString())) {
				for (int i = 0; i < result.length(); i++) {
					JSONObject result_i = result.getJSONObject(i);
					String browse_num = result_i.getString("browse_num");
					String city = result_i.getString("city");
					String id = result_i.getString("id");
					String img = result_i.getString("img");
					String img_des = result_i.getString("img_des");
					String lat = result_i.getString("lat");
					String line = result_i.getString("line");
					String lon = result_i.getString("lon");
					String nick_name = result_i.getString("nick_name");
					String poi = result_i.getString("poi");
					String u_id = result_i.getString("u_id");
					String up_time = result_i.getString("up_time");
					String user_icon = result_i.getString("user_icon");
					String user_imei = result_i.getString("user_imei");
					int zn = result_i.getInt("zn");
					int pn = result_i.getInt("pn");
					String routeName = result_i.getString("route_name");
					String signName = result_i.getString("sign_name");
					// isPraise is optional. It defaults to the string "false", and the inner catch
					// keeps a missing key from aborting the item.
					String isPraise = "false";
					try {
						isPraise = result_i.getString("isPraise");
					} catch (Exception e) {
					}
					// The constant "1" is passed in the slot between poi and u_id for every item.
					GetUserPlazaContend getRaiders = new GetUserPlazaContend(
							isPraise, routeName, signName, browse_num, city,
							id, img, img_des, lat, line, lon, nick_name, pn,
							poi, "1", u_id, up_time, user_icon, zn, user_imei);
					list.add(getRaiders);
				}
				contends.setmRowCounts(rowCounts);
				// page defaults to 0, so a request with no page pair counts as a first page and is
				// cached. If several page pairs exist, the last one wins. A non-numeric value
				// throws NumberFormatException, and the outer catch then skips the cache.
				int page = 0;
				for (Iterator iterator = kvpairList.iterator(); iterator
						.hasNext();) {
					KeyValuePair keyValuePair = (KeyValuePair) iterator.next();
					if ("page".equals(keyValuePair.getKey())) {
						page = Integer.parseInt(keyValuePair.getValue());
					}
				}
				// 圈子动态缓存前3页
				if (page < 3) {
					// Pages 0, 1 and 2 are cached under the label; page 3 and above are not. The
					// stored value is the whole raw JSON text, not the parsed list.
					data.setKey(label);
					data.setValue(jsonString);
					UserRequests requests = new UserRequests();
					requests.saveUserKeyValue(data);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		contends.setGetUserPlazaContendLists(list);
		return contends;
	}

	/**
	 * 解析圈子动态数据
	 */
	public GetUserPlazaContends parseGetUserPlazaContends(String jsonString) {
		// Unlike handle, this sets rowCounts even for an empty result array. On a parse error it
		// returns the contends object without this list attached.
		ArrayList<GetUserPlazaContend> list = new ArrayList<GetUserPlazaContend>();
		GetUserPlazaContends contends = new GetUserPlazaContends();
		try {
			JSONObject json = new JSONObject(jsonString);
			int rowCounts = json.getInt("rowCounts");
			JSONArray result = json.getJSONArray("result");
			if (!"[]".equals(result.toString())) {
				for (int i = 0; i < result.length(); i++) {
					JSONObject result_i = result.getJSONObject(i);
					String browse_num = result_i.getString("browse_num");
					String city = result_i.getString("city");
					String id = result_i.getString("id");
					String img = result_i.getString("img");
					String img_des = result_i.getString("img_des");
					String lat = result_i.getString("lat");
					String line = result_i.getString("line");
					String lon = result_i.getString("lon");
					String nick_name = result_i.getString("nick_name");
					String poi = result_i.getString("poi");
					String u_id = result_i.getString("u_id");
					String up_time = result_i.getString("up_time");
					String user_icon = result_i.getString("user_icon");
					String user_imei = result_i.getString("user_imei");
					int zn = result_i.getInt("zn");
					int pn = result_i.getInt("pn");
					String routeName = result_i.getString("route_name");
					String signName = result_i.getString("sign_name");
					String isPraise = "false";
					try {
						isPraise = result_i.getString("isPraise");
					} catch (Exception e) {
					}
					GetUserPlazaContend getRaiders = new GetUserPlazaContend(
							isPraise, routeName, signName, browse_num, city,
							id, img, img_des, lat, line, lon, nick_name, pn,
							poi, "1", u_id, up_time, user_icon, zn, user_imei);
					list.add(getRaiders);
				}
			}
			contends.setmRowCounts(rowCounts);
			contends.setGetUserPlazaContendLists(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contends;
	}

}
