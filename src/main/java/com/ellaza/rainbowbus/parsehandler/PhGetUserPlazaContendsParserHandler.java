/*
 * Turns a plaza-content reply into a GetUserPlazaContends and turns such an object back into JSON,
 * using the same "result" array and "rowCounts" keys in both directions so the text can be cached
 * and parsed again later. handle decodes the bytes as UTF-8, hands the text to
 * getGetUserPlazaContendsCache and then stores the raw text on the result.
 * GetUserPlazaContendsToJson writes the format that getGetUserPlazaContendsCache reads.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContends;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析获取广场信息的消息json串
 */
public class PhGetUserPlazaContendsParserHandler extends BasePhParsherHandler {

	/**
	 * Never returns null once decoding succeeds. getGetUserPlazaContendsCache returns an empty
	 * object on bad JSON, and the raw reply is still attached to it.
	 */
	@Override
	public Object handle(ByteArrayOutputStream byteArrayOutputStream,
			List paramsList, String url) {
		// Stays null only if decoding or the parse call throws before the assignment at the next
		// steps.
		GetUserPlazaContends mUserPlazaContends = null;
		try {
			try {
				String json = new String(byteArrayOutputStream.toByteArray(),
						"utf-8");
				mUserPlazaContends = getGetUserPlazaContendsCache(json);
				// The raw reply text is kept on the parsed object.
				mUserPlazaContends.setSourse(json);
				// Reached only when everything above succeeded, so on failure the stream is left
				// open.
				byteArrayOutputStream.close();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (Throwable throwable) {
		}
		return mUserPlazaContends;
	}

	/**
	 * 将广场列表对象转为String
	 */
	public static String GetUserPlazaContendsToJson(GetUserPlazaContends list) {
		// An empty string is returned if any put throws JSONException; other exceptions, such as a
		// null list, are not caught here.
		String newJson = "";
		try {
			JSONObject json = new JSONObject();

			json.put("rowCounts", list.getmRowCounts());

			JSONArray tArray = new JSONArray();

			// The size is read once, so the list must not change while the loop runs.
			int size = list.getGetUserPlazaContendLists().size();
			for (int i = 0; i < size; i++) {
				// The cast is needed because the getter's list is not typed to
				// GetUserPlazaContend.
				GetUserPlazaContend p = (GetUserPlazaContend) list
						.getGetUserPlazaContendLists().get(i);
				JSONObject params = new JSONObject();
				params.put("browse_num", p.getBrowse_num());
				params.put("city", p.getCity());
				params.put("id", p.getId());
				params.put("img", p.getImg());
				params.put("img_des", p.getImgDes());
				params.put("lat", p.getLat());
				params.put("line", p.getLine());
				params.put("lon", p.getLon());
				params.put("nick_name", p.getNickName());
				params.put("poi", p.getPoi());
				params.put("u_id", p.getUid());
				params.put("up_time", p.getUpTime());
				params.put("user_icon", p.getUser_icon());
				params.put("user_imei", p.getUser_imei());
				params.put("zn", p.getZn());
				params.put("pn", p.getPn());
				params.put("route_name", p.getRoute_name());
				params.put("sign_name", p.getSign_name());
				params.put("isPraise", p.getIsPraise());
				// Putting at index i keeps the array in list order.
				tArray.put(i, params);
			}
			json.put("result", tArray);
			newJson = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newJson;
	}

	/**
	 * 通过String获取广场列表对象，用于读取缓存
	 */
	public static GetUserPlazaContends getGetUserPlazaContendsCache(String json) {
		GetUserPlazaContends mUserPlazaContends = null;
		ArrayList<GetUserPlazaContend> mUserPlazaContendLists = new ArrayList<GetUserPlazaContend>();
		try {
			// The object is created before any parsing, so bad JSON yields an empty object whose
			// count and list were never set, not null.
			mUserPlazaContends = new GetUserPlazaContends();
			JSONObject mJSONObject = new JSONObject(json);
			JSONArray mJSONArray = mJSONObject.getJSONArray("result");
			// rowCounts is read before the loop, so a reply without it fails before any entry is
			// parsed.
			int rowCounts = mJSONObject.getInt("rowCounts");
			for (int i = 0; i < mJSONArray.length(); i++) {
				JSONObject mObjectInfo = mJSONArray.getJSONObject(i);
				String browse_num = mObjectInfo.getString("browse_num");
				String city = mObjectInfo.getString("city");
				String id = mObjectInfo.getString("id");
				String img = mObjectInfo.getString("img");
				String imgDes = mObjectInfo.getString("img_des");
				String lat = mObjectInfo.getString("lat");
				String line = mObjectInfo.getString("line");
				String lon = mObjectInfo.getString("lon");
				String nickName = mObjectInfo.getString("nick_name");
				String poi = mObjectInfo.getString("poi");
				String uid = mObjectInfo.getString("u_id");
				String upTime = mObjectInfo.getString("up_time");
				String user_icon = mObjectInfo.getString("user_icon");
				String user_imei = mObjectInfo.getString("user_imei");
				int zn = mObjectInfo.getInt("zn");
				int pn = mObjectInfo.getInt("pn");
				String route_name = mObjectInfo.getString("route_name");
				String sign_name = mObjectInfo.getString("sign_name");
				// isPraise becomes "true" only when the entry has a non-empty "r_uid". A missing
				// key throws inside the inner try and leaves it "false" without aborting the
				// entry.
				String isPraise = "false";
				try {
					if (mObjectInfo.getString("r_uid") != null
							&& mObjectInfo.getString("r_uid")
									.equalsIgnoreCase("") == false) {
						isPraise = "true";
					}
				} catch (Exception e) {
				}
				// The argument order differs from the read order; isPraise, route_name and
				// sign_name come first.
				GetUserPlazaContend mGetUserPlazaContend = new GetUserPlazaContend(
						isPraise, route_name, sign_name, browse_num, city, id,
						img, imgDes, lat, line, lon, nickName, pn, poi, "1",
						uid, upTime, user_icon, zn, user_imei);
				mUserPlazaContendLists.add(mGetUserPlazaContend);
			}
			// Both setters run only after every entry has parsed, so one bad entry leaves the
			// object empty instead of partly filled.
			mUserPlazaContends.setmRowCounts(rowCounts);
			mUserPlazaContends.setGetUserPlazaContendLists(mUserPlazaContendLists);

		} catch (Exception e) {
			// Exceptions are printed; other Throwables fall to the next catch and are dropped
			// silently.
			e.printStackTrace();
		} catch (Throwable e) {

		}
		return mUserPlazaContends;
	}
}
