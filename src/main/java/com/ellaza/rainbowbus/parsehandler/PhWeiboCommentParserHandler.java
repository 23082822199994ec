/*
 * Parses a top-level JSON array of Sina Weibo comments into a list of OUTSinaWeiboCommentModel,
 * one per element, copying eleven fields. handle decodes the response bytes. When the request key
 * contains "page=1", it saves the raw JSON under that key through UserRequests.saveOwnerKeyValue.
 * parseOUTSinaWeiboCommentModel maps a JSON string in the same format without saving anything.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.db.DBKeyValuePair;
import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.jsonobject.OUTSinaWeiboCommentModel;
import com.ellaza.rainbowbus.user.request.UserRequests;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博新浪返回的是一个Json 返回object json类型
 */
public class PhWeiboCommentParserHandler implements ResponseHandler {

	@Override
	public Object handle(ByteArrayOutputStream bos,
			List kvpairList, String key) {
		// Every element must have every key, with resendTimes, id, likeCount and userId readable
		// as longs. A bad element stops the loop and skips caching. The comments parsed before it
		// are still returned.
		List<OUTSinaWeiboCommentModel> outSinaWeiboModelList  = new ArrayList<OUTSinaWeiboCommentModel>();
		DBKeyValuePair data = new DBKeyValuePair();
		String jsonString = "";
		try {
			jsonString = new String(bos.toByteArray(), "utf-8");
			JSONArray jArray = new JSONArray(jsonString);
			for (int i = 0; i < jArray.length(); i++ ) {
				JSONObject json = jArray.getJSONObject(i);
				OUTSinaWeiboCommentModel outSinaWeiboCommentModel = new OUTSinaWeiboCommentModel();
				long resendTimes    =  json.getLong("resendTimes"); 
				String thumbnailpic =  json.getString("thumbnailpic");    
				long id             =  json.getLong("id"); 
				String text         =  json.getString("text");    
				long likeCount      =  json.getLong("likeCount");    
				String createdt     =  json.getString("createdt");  
				long userId         =  json.getLong("userId"); 
				String bmiddlepic     =  json.getString("bmiddlepic");    
				String userAvatarLarge  =  json.getString("userAvatarLarge");
				String userScreenName     =  json.getString("userScreenName");
				String originalpic  =  json.getString("originalpic");
				outSinaWeiboCommentModel.setResendTimes(resendTimes);
				outSinaWeiboCommentModel.setThumbnailpic(thumbnailpic);
				outSinaWeiboCommentModel.setId(id);
				outSinaWeiboCommentModel.setText(text);
				outSinaWeiboCommentModel.setLikeCount(likeCount);
				outSinaWeiboCommentModel.setCreatedt(createdt);
				outSinaWeiboCommentModel.setUserId(userId);
				outSinaWeiboCommentModel.setBmiddlepic(bmiddlepic);
				outSinaWeiboCommentModel.setUserAvatarLarge(userAvatarLarge);
				outSinaWeiboCommentModel.setUserScreenName(userScreenName);
				outSinaWeiboCommentModel.setOriginalpic(originalpic);
				outSinaWeiboModelList.add(outSinaWeiboCommentModel);
			}
			// 缓存第一页
			if (key.contains("page=1")) {
				data.setKey(key);
				data.setValue(jsonString);
				UserRequests requests = new UserRequests();
				requests.saveOwnerKeyValue(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return outSinaWeiboModelList;
	}

	/**
	 * 解析新浪微博评论数据 返回List<OUTSinaWeiboCommentModel>
	 */
	public List parseOUTSinaWeiboCommentModel(String jsonString) {
		List<OUTSinaWeiboCommentModel> outSinaWeiboModelList  = new ArrayList<OUTSinaWeiboCommentModel>();
		try {
			// Only JSONException is caught here, unlike handle, which catches Exception. Other
			// runtime exceptions reach the caller, while a JSON error returns the comments parsed
			// so far.
			JSONArray jArray = new JSONArray(jsonString);
			for(int i = 0; i < jArray.length(); i++){
				JSONObject json = jArray.getJSONObject(i);
				OUTSinaWeiboCommentModel outSinaWeiboModel = new OUTSinaWeiboCommentModel();
				long resendTimes    =  json.getLong("resendTimes"); 
				String thumbnailpic =  json.getString("thumbnailpic");    
				long id             =  json.getLong("id"); 
				String text         =  json.getString("text");    
				long likeCount      =  json.getLong("likeCount");    
				String createdt     =  json.getString("createdt");  
				long userId         =  json.getLong("userId"); 
				String bmiddlepic     =  json.getString("bmiddlepic");    
				String userAvatarLarge  =  json.getString("userAvatarLarge");
				String userScreenName     =  json.getString("userScreenName");
				String originalpic  =  json.getString("originalpic");
				outSinaWeiboModel.setResendTimes(resendTimes);
				outSinaWeiboModel.setThumbnailpic(thumbnailpic);
				outSinaWeiboModel.setId(id);
				outSinaWeiboModel.setText(text);
				outSinaWeiboModel.setLikeCount(likeCount);
				outSinaWeiboModel.setCreatedt(createdt);
				outSinaWeiboModel.setUserId(userId);
				outSinaWeiboModel.setBmiddlepic(bmiddlepic);
				outSinaWeiboModel.setUserAvatarLarge(userAvatarLarge);
				outSinaWeiboModel.setUserScreenName(userScreenName);
				outSinaWeiboModel.setOriginalpic(originalpic);
				outSinaWeiboModelList.add(outSinaWeiboModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outSinaWeiboModelList;
	}
}
