/*
 * Parses a UTF-8 JSON list of saved favorites into a DownloadAllFavoriteInfo whose type is set to
 * the request url. The top-level "limit" and "timespan" and one UploadFavoriteInfo per entry of
 * the "result" array are copied onto it only after the whole array has parsed. Any failure is
 * swallowed without a trace, and the info then carries only its type.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.DownloadAllFavoriteInfo;
import com.ellaza.rainbowbus.jsonobject.UploadFavoriteInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhDownloadFavoriteInfoParserHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream bos, List ps, String url) {
		DownloadAllFavoriteInfo downloadAllFavoriteInfo = new DownloadAllFavoriteInfo();
		// The type is the url argument itself, not anything read from the body.
		downloadAllFavoriteInfo.setType(url);
		String result = null;
		JSONObject obj = null;
		UploadFavoriteInfo infos = null;
		try {
			result = new String(bos.toByteArray(), "utf-8");
			obj = new JSONObject(result);
			String limit = obj.getString("limit");
			String timespan = obj.getString("timespan");
			JSONArray jsonArray = obj.getJSONArray("result");
			List<UploadFavoriteInfo> favoriteInfos = new ArrayList<UploadFavoriteInfo>();
			// Each entry must hold all fifteen keys. self_flag and is_station are read as ints,
			// and all the others, including lon and lat, as strings.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject favoriteObject = jsonArray.getJSONObject(i); 
				infos = new UploadFavoriteInfo();
				infos.setId(favoriteObject.getString("id"));
				infos.setPid(favoriteObject.getString("pid"));
				infos.setName(favoriteObject.getString("name"));
				infos.setDescription(favoriteObject.getString("description"));
				infos.setAddress(favoriteObject.getString("address"));
				infos.setCity(favoriteObject.getString("city"));
				infos.setPhone(favoriteObject.getString("phone"));
				infos.setLon(favoriteObject.getString("lon"));
				infos.setLat(favoriteObject.getString("lat"));
				infos.setPoi_type(favoriteObject.getString("poi_type"));
				infos.setSelf_flag(favoriteObject.getInt("self_flag"));
				infos.setOften_name(favoriteObject.getString("often_name"));
				infos.setIs_station(favoriteObject.getInt("is_station"));
				infos.setUsetime(favoriteObject.getString("usetime"));
				infos.setUse_product(favoriteObject.getString("use_product"));
				favoriteInfos.add(infos);
			}
			// Because these setters follow the loop, the result is all-or-nothing; for example a
			// bad entry at index 3 of 10 leaves limit, timespan and the list all unset.
			downloadAllFavoriteInfo.setLimit(limit);
			downloadAllFavoriteInfo.setTimespan(timespan);
			downloadAllFavoriteInfo.setmDownFavoriteInfos(favoriteInfos);
			
		} catch(Exception e){
		}catch (Throwable e) {
		}
		return downloadAllFavoriteInfo;
	}

}
