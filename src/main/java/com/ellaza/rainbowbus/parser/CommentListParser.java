/*
 * Decodes a JSON comment page: each element of the "result" array becomes a GetAllComentByCid, and
 * the list plus the top-level "rowCounts" value are wrapped in a GetAllComentsByCid.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.GetAllComentByCid;
import com.ellaza.rainbowbus.jsonobject.GetAllComentsByCid;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *ClassName: CommentListParser 
 * Function: 解析返回的评论列表 
 *
 */
public class CommentListParser extends CityNameHandler {

	@Override
	public Object parse(ByteArrayOutputStream baos,
			List param, String tag) {
		GetAllComentsByCid allComentsByCid = null;
		try {
			// Comments are collected in a local list first, so the wrapper is created only after
			// every element parses; a failure inside the loop returns null.
			ArrayList<GetAllComentByCid>  comentLists = new ArrayList<GetAllComentByCid>();
			String comments = new String(baos.toByteArray(),
					Charset.forName("UTF-8"));
			JSONObject jsonObject = null;
			jsonObject = new JSONObject(comments);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject result = jsonArray.getJSONObject(i);
				String c_nick_name = result.getString("c_nick_name");
				String c_u_id = result.getString("c_u_id");
				String c_user_icon = result.getString("c_user_icon");
				String ct_dt = result.getString("ct_dt");
				int id = result.getInt("id");
				String img = result.getString("img");
				String img_des = result.getString("img_des");
				String nick_name = result.getString("nick_name");
				int pn = result.getInt("pn");
				String review = result.getString("review");
				String type = result.getString("type");
				String u_id = result.getString("u_id");
				String user_icon = result.getString("user_icon");
				int zn = result.getInt("zn");
				// The constructor takes these fourteen values by position, so their order here
				// must match its parameter order.
				GetAllComentByCid getAllComentByCid = new GetAllComentByCid(c_nick_name, c_u_id, c_user_icon,
						ct_dt, id, img, img_des, nick_name, pn, review, type, u_id, user_icon, zn);
				comentLists.add(getAllComentByCid);
			}	
			allComentsByCid = new GetAllComentsByCid();
			allComentsByCid.setComentLists(comentLists);
			// If "rowCounts" is missing, the Throwable catch is reached after the wrapper was
			// built, so a wrapper holding the comments but no row count is returned.
			allComentsByCid.setmRowCounts(jsonObject.getInt("rowCounts"));
			baos.close();
				
			} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			} catch (Throwable e) {
			// 解析失败时返回当前结果
			}
			return allComentsByCid;
	}

}
