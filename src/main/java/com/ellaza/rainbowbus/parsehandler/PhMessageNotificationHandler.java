/*
 * Parses message notification responses into MessageNotificationDto lists. handle works on a live
 * response: it reads each "result" entry, then caches the raw JSON under the request URL through
 * UserRequests when the request's "page" parameter is below 6. parseMessageNotificationDto reads
 * the same entry layout from a JSON string, checks "rowCounts" instead of the array's emptiness,
 * and does no caching.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.db.DBKeyValuePair;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.user.dto.MessageNotificationDto;
import com.ellaza.rainbowbus.user.request.UserRequests;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息通知解析类
 */
public class PhMessageNotificationHandler implements ResponseHandler {

	@Override
	public Object handle(ByteArrayOutputStream byteArrayOutputStream,
			List paramsList, String url) {
		// Any exception is printed and the DTOs built so far are returned, so the caller always
		// gets a list.
		List<MessageNotificationDto> dtos = new ArrayList<>();
		DBKeyValuePair mkeyValuePair = new DBKeyValuePair();
		try {
			String json = new String(byteArrayOutputStream.toByteArray(),
					"utf-8");
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("result");

			// An empty array prints as "[]", so an empty result returns an empty list and is never
			// cached.
			if (!"[]".equals(jsonArray.toString())) {

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					MessageNotificationDto messageNotificationDto = new MessageNotificationDto();
					messageNotificationDto.setId(object.getString("id"));
					messageNotificationDto.setCtDt(object.getString("ct_dt"));
					messageNotificationDto.setImgUrl(object.getString("img"));
					messageNotificationDto.setImgDes(object.getString("img_des"));
					messageNotificationDto.setNickName(object.getString("nick_name"));
					messageNotificationDto.setReview(object.getString("review"));
					// The user id comes from "c_u_id", not "u_id".
					messageNotificationDto.setUid(object.getString("c_u_id"));
					messageNotificationDto.setUserIcon(object.getString("user_icon"));
					messageNotificationDto.setType(object.getString("type"));
					messageNotificationDto.setZn(object.getString("zn"));
					messageNotificationDto.setPn(object.getString("pn"));
					messageNotificationDto.setCid(object.getString("cid"));

					dtos.add(messageNotificationDto);
				}
				// paramsList must hold KeyValuePair items, or the cast throws and caching is
				// skipped. If "page" appears more than once, the last value wins.
				Iterator iterator = paramsList.iterator();
				// With no "page" parameter, the page counts as 0 and the response is cached. A
				// non-numeric value makes parseInt throw, which skips caching but keeps the DTOs.
				int pageNum = 0;
				while (iterator.hasNext()) {
					KeyValuePair keyValuePair = (KeyValuePair) iterator.next();
					if ("page".equals(keyValuePair.getKey())) {
						pageNum = Integer.parseInt(keyValuePair.getValue());
					}
				}

				// Any page number up to 5 is cached; for example, page 5 is saved and page 6 is
				// not.
				if (pageNum < 6) {
					// 页码小于6时缓存消息通知内容
					mkeyValuePair.setKey(url);
					// The whole response text is stored, keyed by the request URL.
					mkeyValuePair.setValue(json);
					new UserRequests().saveMessageKeyValue(mkeyValuePair);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dtos;
	}

	/**
	 * 解析消息通知json串
	 */
	public List<MessageNotificationDto> parseMessageNotificationDto(String json) {
		List<MessageNotificationDto> dtos = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			String rowCounts = jsonObject.getString("rowCounts");
			// A "rowCounts" of "0" skips reading "result" and yields an empty list.
			if (!"0".equals(rowCounts)) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					MessageNotificationDto messageNotificationDto = new MessageNotificationDto();
					messageNotificationDto.setId(object.getString("id"));
					messageNotificationDto.setCtDt(object.getString("ct_dt"));
					messageNotificationDto.setImgUrl(object.getString("img"));
					messageNotificationDto.setImgDes(object.getString("img_des"));
					messageNotificationDto.setNickName(object.getString("nick_name"));
					messageNotificationDto.setReview(object.getString("review"));
					messageNotificationDto.setUid(object.getString("c_u_id"));
					messageNotificationDto.setUserIcon(object.getString("user_icon"));
					messageNotificationDto.setType(object.getString("type"));
					messageNotificationDto.setZn(object.getString("zn"));
					messageNotificationDto.setPn(object.getString("pn"));
					messageNotificationDto.setCid(object.getString("cid"));

					dtos.add(messageNotificationDto);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dtos;
	}

}
