/*
 * Turns a JSON array of Weibo comments into OUTSinaWeiboCommentModel objects, either from a live
 * response or from a cached string. parse decodes the response bytes and, for requests whose tag
 * contains "page=1", stores the raw JSON through UserRepository keyed by that tag; parseComments
 * rebuilds the same list from such a stored string. Both methods copy the same eleven keys, so a
 * change to one mapping must be mirrored in the other for cached and fresh pages to match.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.db.DBKeyValuePair;
import com.ellaza.rainbowbus.jsonobject.OUTSinaWeiboCommentModel;
import com.ellaza.rainbowbus.net.ResponseParser;
import com.ellaza.rainbowbus.user.request.UserRepository;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName:SinaWeiboCommentParser
 * @Description: 微博评论请求返回解析类
 */
public class SinaWeiboCommentParser implements ResponseParser {

	@Override
	public Object parse(ByteArrayOutputStream baos, List param,
			String tag) {
		ArrayList<OUTSinaWeiboCommentModel> arrayList = new ArrayList<OUTSinaWeiboCommentModel>();
		DBKeyValuePair dbKeyValuePair = new DBKeyValuePair();
		try {
			String string = new String(baos.toByteArray(), "utf-8");
			// The body must be a top-level JSON array; an object or malformed text goes to the
			// catch and yields an empty or partial list.
			JSONArray jsonArray = new JSONArray(string);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				OUTSinaWeiboCommentModel sinaWeiboCommentModel = new OUTSinaWeiboCommentModel();
				sinaWeiboCommentModel.setResendTimes(jsonObject.getLong("resendTimes"));
				sinaWeiboCommentModel.setThumbnailpic(jsonObject.getString("thumbnailpic"));
				sinaWeiboCommentModel.setId(jsonObject.getLong("id"));
				sinaWeiboCommentModel.setText(jsonObject.getString("text"));
				sinaWeiboCommentModel.setLikeCount(jsonObject.getLong("likeCount"));
				sinaWeiboCommentModel.setCreatedt(jsonObject.getString("createdt"));
				sinaWeiboCommentModel.setUserId(jsonObject.getLong("userId"));
				sinaWeiboCommentModel.setBmiddlepic(jsonObject.getString("bmiddlepic"));
				sinaWeiboCommentModel.setUserAvatarLarge(jsonObject.getString("userAvatarLarge"));
				sinaWeiboCommentModel.setUserScreenName(jsonObject.getString("userScreenName"));
				sinaWeiboCommentModel.setOriginalpic(jsonObject.getString("originalpic"));
				arrayList.add(sinaWeiboCommentModel);
			}
			// Caching runs only after every element has parsed, so a failed response is never
			// stored; a null tag throws here, and the already complete list is returned from the
			// catch without caching.
			if (tag.contains("page=1")) {
				dbKeyValuePair.setKey(tag);
				dbKeyValuePair.setValue(string);
				new UserRepository().cacheKeyValue(dbKeyValuePair);
			}
			return arrayList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * Parses a raw JSON array string, such as one cached by parse, with the same field mapping; a
	 * JSONException returns the comments read before it.
	 */
	public List parseComments(String result){
		ArrayList<OUTSinaWeiboCommentModel> arrayList = new ArrayList<OUTSinaWeiboCommentModel>();
		try {
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				OUTSinaWeiboCommentModel sinaWeiboCommentModel = new OUTSinaWeiboCommentModel();
				sinaWeiboCommentModel.setResendTimes(jsonObject.getLong("resendTimes"));
				sinaWeiboCommentModel.setThumbnailpic(jsonObject.getString("thumbnailpic"));
				sinaWeiboCommentModel.setId(jsonObject.getLong("id"));
				sinaWeiboCommentModel.setText(jsonObject.getString("text"));
				sinaWeiboCommentModel.setLikeCount(jsonObject.getLong("likeCount"));
				sinaWeiboCommentModel.setCreatedt(jsonObject.getString("createdt"));
				sinaWeiboCommentModel.setUserId(jsonObject.getLong("userId"));
				sinaWeiboCommentModel.setBmiddlepic(jsonObject.getString("bmiddlepic"));
				sinaWeiboCommentModel.setUserAvatarLarge(jsonObject.getString("userAvatarLarge"));
				sinaWeiboCommentModel.setUserScreenName(jsonObject.getString("userScreenName"));
				sinaWeiboCommentModel.setOriginalpic(jsonObject.getString("originalpic"));
				arrayList.add(sinaWeiboCommentModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return  arrayList;
	}
}
