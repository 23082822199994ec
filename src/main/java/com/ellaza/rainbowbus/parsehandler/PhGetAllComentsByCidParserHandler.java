/*
 * Turns a comment-list response into one GetAllComentsByCid holding a GetAllComentByCid per entry
 * of the "result" array, plus the "rowCounts" total. The bytes are decoded as UTF-8, and each
 * array entry is read field by field into the constructor. The container is built only after the
 * loop has finished.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.GetAllComentByCid;
import com.ellaza.rainbowbus.jsonobject.GetAllComentsByCid;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析获取评论的消息json串
 */
public class PhGetAllComentsByCidParserHandler extends BasePhParsherHandler {

	/**
	 * Builds the comment list from the "result" array. Any decoding or JSON failure is printed
	 * and not passed on, so null is returned unless the whole array parses.
	 */
	@Override
	public Object handle(ByteArrayOutputStream byteArrayOutputStream,
			List paramsList, String url) {
		// Stays null until every entry has been read, so a failure inside the loop discards the
		// entries gathered so far.
		GetAllComentsByCid mGetAllComentsByCids = null;
		try {
			JSONArray mJSONArray;
			try {
				ArrayList<GetAllComentByCid> mGetAllComentByCids = new ArrayList<GetAllComentByCid>();
				String json = new String(byteArrayOutputStream.toByteArray(),
						"utf-8");
				JSONObject mJSONObject = new JSONObject(json);
				mJSONArray = mJSONObject.getJSONArray("result");
				for (int i = 0; i < mJSONArray.length(); i++) {
					JSONObject mObjectInfo = mJSONArray.getJSONObject(i);
					String c_nick_name = mObjectInfo.getString("c_nick_name");
					String c_u_id = mObjectInfo.getString("c_u_id");
					String c_user_icon = mObjectInfo.getString("c_user_icon");
					String ct_dt = mObjectInfo.getString("ct_dt");
					// The entry's "id" goes into the c_id slot and "zn" below goes into z. A
					// non-numeric id, pn or zn makes getInt throw and ends the whole parse.
					int c_id = mObjectInfo.getInt("id");
					String img = mObjectInfo.getString("img");
					String img_des = mObjectInfo.getString("img_des");
					String nick_name = mObjectInfo.getString("nick_name");
					int pn = mObjectInfo.getInt("pn");
					String review = mObjectInfo.getString("review");
					String type = mObjectInfo.getString("type");
					String u_id = mObjectInfo.getString("u_id");
					String user_icon = mObjectInfo.getString("user_icon");
					int z = mObjectInfo.getInt("zn");
					GetAllComentByCid mGetAllComentByCid = new GetAllComentByCid(
							c_nick_name, c_u_id, c_user_icon, ct_dt, c_id,
							img, img_des, nick_name, pn, review, type, u_id,
							user_icon, z);
					mGetAllComentByCids.add(mGetAllComentByCid);
				}
				mGetAllComentsByCids = new GetAllComentsByCid();
				mGetAllComentsByCids.setComentLists(mGetAllComentByCids);
				// The row count is read after the container is assigned, so a missing or
				// non-numeric "rowCounts" still returns the filled list with the count left unset.
				mGetAllComentsByCids.setmRowCounts(mJSONObject
						.getInt("rowCounts"));
				// The stream is closed only on this success path.
				byteArrayOutputStream.close();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return mGetAllComentsByCids;
	}
}
