/*
 * Turns a JSON response whose "result" array holds owner-show entries into a list of OwnerShowDto
 * objects, one per element. handle decodes the raw response bytes and, for early pages, also
 * stores the untouched response text under the given key through UserRequests.saveWeiboKeyValue.
 * parseOwnerShowDto applies the same field mapping to an already decoded string and stores
 * nothing. Both catch every exception and return whatever list they built before it.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.db.DBKeyValuePair;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.user.dto.OwnerShowDto;
import com.ellaza.rainbowbus.user.request.UserRequests;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhOwnerShowHandler implements ResponseHandler {

	@Override
	public Object handle(ByteArrayOutputStream content, List pairs, String key) {
		List<Object> list = new ArrayList<Object>();
		DBKeyValuePair db = new DBKeyValuePair();
		try {
			String str = new String(content.toByteArray(), "utf-8");
			JSONObject jsonObject = new JSONObject(str);
			JSONArray result = jsonObject.getJSONArray("result");

			if ("[]".equals(result.toString())) {
				return list;
			} else {
				// Each element must carry all eighteen keys, since every one is read with
				// getString. JSON names differ from the setters, e.g. "img" fills imgUrl and
				// "u_id" fills uid.
				for (int j = 0; j < result.length(); j++) {
					JSONObject lineObject = result.getJSONObject(j);
					OwnerShowDto ownerShowDto = new OwnerShowDto();
					ownerShowDto.setId(lineObject.getString("id"));
					ownerShowDto.setCity(lineObject.getString("city"));
					ownerShowDto.setImgUrl(lineObject.getString("img"));
					ownerShowDto.setImgDes(lineObject.getString("img_des"));
					ownerShowDto.setLine(lineObject.getString("line"));
					ownerShowDto.setNickName(lineObject.getString("nick_name"));
					ownerShowDto.setPn(lineObject.getString("pn"));
					ownerShowDto.setZn(lineObject.getString("zn"));
					ownerShowDto.setPoi(lineObject.getString("poi"));
					ownerShowDto.setUid(lineObject.getString("u_id"));
					ownerShowDto.setUpTime(lineObject.getString("up_time"));
					ownerShowDto.setUserIcon(lineObject.getString("user_icon"));
					ownerShowDto.setBrowseNum(lineObject.getString("browse_num"));
					ownerShowDto.setLon(lineObject.getString("lon"));
					ownerShowDto.setLat(lineObject.getString("lat"));
					ownerShowDto.setUserImei(lineObject.getString("user_imei"));
					ownerShowDto.setRoute_name(lineObject.getString("route_name"));
					ownerShowDto.setSign_name(lineObject.getString("sign_name"));
					list.add(ownerShowDto);
				}
				//存数据库缓存
				int page = 0;
				// If "page" appears more than once, the last value wins; if it is absent, page
				// stays 0 and the response is cached. A non-numeric value makes parseInt throw, so
				// the filled list is returned uncached.
				Iterator<KeyValuePair> iterator = pairs.iterator();
				while (iterator.hasNext()) {
					KeyValuePair pair = iterator.next();
					if ("page".equals(pair.getKey())) {
						page = Integer.parseInt(pair.getValue());
					}
				}
				// Only pages 0 to 5 are cached: page 5 is stored, page 6 is not. The stored value
				// is the whole raw response, not the parsed list.
				if (page < 6) {
					db.setKey(key);
					db.setValue(str);
					new UserRequests().saveWeiboKeyValue(db);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	public List<OwnerShowDto> parseOwnerShowDto(String resultJson) {
		List<OwnerShowDto> ownerShowDtos = new ArrayList<OwnerShowDto>();
		try {

			JSONObject jsonObject = new JSONObject(resultJson);
			JSONArray result = jsonObject.getJSONArray("result");

			// An empty array returns the empty list at once. The text handle caches has the
			// "result" shape this method expects.
			if ("[]".equals(result.toString())) {
				return ownerShowDtos;
			} else {
				for (int j = 0; j < result.length(); j++) {
					JSONObject lineObject = result.getJSONObject(j);
					OwnerShowDto ownerShowDto = new OwnerShowDto();
					ownerShowDto.setId(lineObject.getString("id"));
					ownerShowDto.setCity(lineObject.getString("city"));
					ownerShowDto.setImgUrl(lineObject.getString("img"));
					ownerShowDto.setImgDes(lineObject.getString("img_des"));
					ownerShowDto.setLine(lineObject.getString("line"));
					ownerShowDto.setNickName(lineObject.getString("nick_name"));
					ownerShowDto.setPn(lineObject.getString("pn"));
					ownerShowDto.setZn(lineObject.getString("zn"));
					ownerShowDto.setPoi(lineObject.getString("poi"));
					ownerShowDto.setUid(lineObject.getString("u_id"));
					ownerShowDto.setUpTime(lineObject.getString("up_time"));
					ownerShowDto.setUserIcon(lineObject.getString("user_icon"));
					ownerShowDto.setBrowseNum(lineObject.getString("browse_num"));
					ownerShowDto.setLon(lineObject.getString("lon"));
					ownerShowDto.setLat(lineObject.getString("lat"));
					ownerShowDto.setUserImei(lineObject.getString("user_imei"));
					ownerShowDto.setRoute_name(lineObject.getString("route_name"));
					ownerShowDto.setSign_name(lineObject.getString("sign_name"));
					ownerShowDtos.add(ownerShowDto);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ownerShowDtos;
	}

}
