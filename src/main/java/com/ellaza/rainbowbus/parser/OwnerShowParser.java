/*
 * Maps a JSON response's "result" array into OwnerShowDto objects, copying eighteen string keys
 * per element, among them lon, lat, poi, author and image fields. The stream-based parse method
 * also passes the raw UTF-8 text to UserRepository.storeKeyValue under the caller's cache tag when
 * the "page" request parameter is below 6. It prints the page number and the response to standard
 * output. parseOwnerShows does the same mapping from a string, with no caching or printing.
 * Exceptions are printed and the partial list is returned.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.db.DBKeyValuePair;
import com.ellaza.rainbowbus.user.dto.OwnerShowDto;
import com.ellaza.rainbowbus.user.request.UserRepository;
import com.ellaza.rainbowbus.net.RequestParam;
import com.ellaza.rainbowbus.net.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OwnerShowParser implements ResponseParser {

	@Override
	public Object parse(ByteArrayOutputStream byteArrayOutputStream,List requestParams,String cachedTag) {
		List<OwnerShowDto> list = new ArrayList<OwnerShowDto>();
		OwnerShowDto ownerShow=null;
		DBKeyValuePair keyValuePair = new DBKeyValuePair();
		try {
			String jsonString = new String(byteArrayOutputStream.toByteArray(), "utf-8");
			JSONObject jObject = new JSONObject(jsonString);
			JSONArray jsonArray = jObject.getJSONArray("result");
			if("[]".equals(jsonArray.toString())){
				return list;
			}else{
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject n = jsonArray.getJSONObject(i);
					ownerShow= new OwnerShowDto();
					ownerShow.setId(n.getString("id"));
					ownerShow.setCity(n.getString("city"));
					ownerShow.setImgUrl(n.getString("img"));
					ownerShow.setImgDes(n.getString("img_des"));
					ownerShow.setLine(n.getString("line"));
					ownerShow.setNickName(n.getString("nick_name"));
					ownerShow.setPn(n.getString("pn"));
					ownerShow.setZn(n.getString("zn"));
					ownerShow.setPoi(n.getString("poi"));
					ownerShow.setUid(n.getString("u_id"));
					ownerShow.setUpTime(n.getString("up_time"));
					ownerShow.setUserIcon(n.getString("user_icon"));
					ownerShow.setBrowseNum(n.getString("browse_num"));
					ownerShow.setLon(n.getString("lon"));
					ownerShow.setLat(n.getString("lat"));
					ownerShow.setUserImei(n.getString("user_imei"));
					ownerShow.setRoute_name(n.getString("route_name"));
					ownerShow.setSign_name(n.getString("sign_name"));
					list.add(ownerShow);
				}
				// pn is the last "page" value, or 0 when the parameter is absent. For example,
				// page "3" is cached and page "6" is not. A non-numeric value throws inside the
				// try, which skips the cache write but still returns the list.
				int pn=0;
				Iterator iterator = requestParams.iterator();
				while (iterator.hasNext()) {
					RequestParam requestParam = (RequestParam) iterator.next();
					if("page".equals(requestParam.getName()))
						pn=Integer.parseInt(requestParam.getValue());
						
				}
				System.out.println("============page========"+pn);
				System.out.println("=========ret======="+jsonString);
				// only the first pages are cached
				if(pn<6){
					keyValuePair.setKey(cachedTag);
					keyValuePair.setValue(jsonString);
					UserRepository userRepository= new UserRepository();
					userRepository.storeKeyValue(keyValuePair);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Takes already-decoded text, so there is no charset step and no cache write. The key mapping
	 * is a copy of the one in parse, so a change to a key has to be made in both methods.
	 */
	public List parseOwnerShows(String repsoneString){
		List<OwnerShowDto> list = new ArrayList<OwnerShowDto>();
		OwnerShowDto ownerShow=null;
		try {
			JSONObject jObject = new JSONObject(repsoneString);
			JSONArray jsonArray = jObject.getJSONArray("result");
			if("[]".equals(jsonArray.toString())){
				return list;
			}else{
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject n = jsonArray.getJSONObject(i);
					ownerShow= new OwnerShowDto();
					ownerShow.setId(n.getString("id"));
					ownerShow.setCity(n.getString("city"));
					ownerShow.setImgUrl(n.getString("img"));
					ownerShow.setImgDes(n.getString("img_des"));
					ownerShow.setLine(n.getString("line"));
					ownerShow.setNickName(n.getString("nick_name"));
					ownerShow.setPn(n.getString("pn"));
					ownerShow.setZn(n.getString("zn"));
					ownerShow.setPoi(n.getString("poi"));
					ownerShow.setUid(n.getString("u_id"));
					ownerShow.setUpTime(n.getString("up_time"));
					ownerShow.setUserIcon(n.getString("user_icon"));
					ownerShow.setBrowseNum(n.getString("browse_num"));
					ownerShow.setLon(n.getString("lon"));
					ownerShow.setLat(n.getString("lat"));
					ownerShow.setUserImei(n.getString("user_imei"));
					ownerShow.setRoute_name(n.getString("route_name"));
					ownerShow.setSign_name(n.getString("sign_name"));
					list.add(ownerShow);
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
