/*
 * Turns a JSON response's "result" array into MessageNotificationDto objects, one per element,
 * each filled from twelve string keys. The stream-based parse method also stores the raw response
 * text through UserRepository.putKeyValue under the caller's cache tag, but only when the "page"
 * request parameter is below 6. parseMessageNotifications builds the same list from a string and
 * caches nothing. Both methods print any exception and return the list as filled before the error.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.db.DBKeyValuePair;
import com.ellaza.rainbowbus.user.dto.MessageNotificationDto;
import com.ellaza.rainbowbus.user.request.UserRepository;
import com.ellaza.rainbowbus.net.RequestParam;
import com.ellaza.rainbowbus.net.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageNotificationParser implements ResponseParser{

	@Override
	public Object parse(ByteArrayOutputStream byteArrayOutputStream, List requestParams, String cachedTag) {
		List<MessageNotificationDto> list = new ArrayList<MessageNotificationDto>();
		MessageNotificationDto messistPost = null;
		DBKeyValuePair keyValuePair = new DBKeyValuePair();
		try {
			String jsonString = new String(byteArrayOutputStream.toByteArray(), "utf-8");
			JSONObject jObject = new JSONObject(jsonString);
			JSONArray jsonArray = jObject.getJSONArray("result");
			if("[]".equals(jsonArray.toString())){
				return list;
			}else {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject n = jsonArray.getJSONObject(i);
					messistPost = new MessageNotificationDto();
					messistPost.setId(n.getString("id"));
					messistPost.setCtDt(n.getString("ct_dt"));
					messistPost.setImgUrl(n.getString("img"));
					messistPost.setImgDes(n.getString("img_des"));
					messistPost.setNickName(n.getString("nick_name"));
					messistPost.setReview(n.getString("review"));
					messistPost.setUid(n.getString("c_u_id"));
					messistPost.setUserIcon(n.getString("user_icon"));
					messistPost.setType(n.getString("type"));
					messistPost.setZn(n.getString("zn"));
					messistPost.setPn(n.getString("pn"));
					messistPost.setCid(n.getString("cid"));
					list.add(messistPost);
				}
				// pn takes the value of the last "page" parameter and stays 0 when there is none,
				// so such a response is cached. A non-numeric page throws NumberFormatException,
				// which the catch below absorbs; the list is still returned but nothing is cached.
				int pn=0;
				Iterator iterator = requestParams.iterator();
				while (iterator.hasNext()) {
					RequestParam requestParam = (RequestParam) iterator.next();
					if("page".equals(requestParam.getName()))
						pn=Integer.parseInt(requestParam.getValue());
						
				}
				// only the first pages are cached
				if(pn<6){
					keyValuePair.setKey(cachedTag);
					keyValuePair.setValue(jsonString);
					UserRepository userRepository= new UserRepository();
					userRepository.putKeyValue(keyValuePair);
				}
				
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List parseMessageNotifications(String repsoneString){
		List<MessageNotificationDto> list = new ArrayList<MessageNotificationDto>();
		MessageNotificationDto messistPost = null;
		try {
			JSONObject jObject = new JSONObject(repsoneString);
			// An exact "0" row count returns an empty list without touching "result". A missing
			// "rowCounts" key reaches the catch and also yields an empty list.
			if("0".equals(jObject.getString("rowCounts"))){
				return list;
			}else{
				JSONArray jsonArray = jObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject n = jsonArray.getJSONObject(i);
					messistPost = new MessageNotificationDto();
					messistPost.setId(n.getString("id"));
					messistPost.setCtDt(n.getString("ct_dt"));
					messistPost.setImgUrl(n.getString("img"));
					messistPost.setImgDes(n.getString("img_des"));
					messistPost.setNickName(n.getString("nick_name"));
					messistPost.setReview(n.getString("review"));
					messistPost.setUid(n.getString("c_u_id"));
					messistPost.setUserIcon(n.getString("user_icon"));
					messistPost.setType(n.getString("type"));
					messistPost.setZn(n.getString("zn"));
					messistPost.setPn(n.getString("pn"));
					messistPost.setCid(n.getString("cid"));
					list.add(messistPost);
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
