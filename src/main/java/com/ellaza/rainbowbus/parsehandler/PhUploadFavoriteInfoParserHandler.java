/*
 * Encodes locally added, modified and deleted favorites as JSON for upload, and decodes the
 * server's per-operation error report into a ResponseCode. ConvertAllFavoriteInfoToJson builds
 * either the whole add/modify/del object or a single array chosen by key. handle reads the reply's
 * code and then the add, modify and del sections of msg. The two sides mirror each other: add
 * errors refer back to the index field sent with each added entry, and modify and del results
 * refer to ids.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.ErrorResponseCode;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.jsonobject.UploadAllFavoriteInfo;
import com.ellaza.rainbowbus.jsonobject.UploadFavoriteInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传收藏记录信息
 */
public class PhUploadFavoriteInfoParserHandler extends BasePhParsherHandler{

	/**
	 * Reads code, then msg.add, msg.modify and msg.del, in that order. A failure at any step is
	 * swallowed, and the finally still returns the ResponseCode with the parts set before it; for
	 * example, a reply without modify keeps only code and the add errors.
	 */
	@Override
	public Object handle(ByteArrayOutputStream out, List params, String postData) {
		ResponseCode responseCode = new ResponseCode();
		try {
			String returnStr = new String(out.toByteArray(), "UTF-8");
			JSONObject json = new JSONObject(returnStr);
			String code = json.getString("code");	
			responseCode.setCode(code);
			
			JSONObject jsonResult = json.getJSONObject("msg");
			
			//新增
			JSONArray add_jsonarray = jsonResult.getJSONArray("add");
			List<ErrorResponseCode> addCode = new ArrayList<ErrorResponseCode>();
			for (int i = 0; i < add_jsonarray.length(); i++) {
				JSONObject add = add_jsonarray.getJSONObject(i);
				String index = add.getString("index");	
				String id = add.getString("id");
				String error_code = add.getString("error_code");
				String error_msg = add.getString("error_msg");
				ErrorResponseCode err = new ErrorResponseCode();
				err.setId(id);
				err.setIndex(index);
				err.setError_code(error_code);
				err.setError_msg(error_msg);
				addCode.add(err);
			}
			responseCode.setAddErrorResponseCode(addCode);
			//修改
			JSONArray modify_jsonarray = jsonResult.getJSONArray("modify");
			List<ErrorResponseCode> modifyCode = new ArrayList<ErrorResponseCode>();
			for (int i = 0; i < modify_jsonarray.length(); i++) {
				JSONObject modify = modify_jsonarray.getJSONObject(i);
				String id = modify.getString("id");
				String error_code = modify.getString("error_code");
				String error_msg = modify.getString("error_msg");
				ErrorResponseCode err = new ErrorResponseCode();
				err.setId(id);
				err.setError_code(error_code);
				err.setError_msg(error_msg);
				modifyCode.add(err);
			}
			responseCode.setModifyErrorResponseCode(modifyCode);
			//删除
			JSONObject jsonDel = jsonResult.getJSONObject("del");
			String error_code = jsonDel.getString("error_code");
			String error_msg = jsonDel.getString("error_msg");
			List<ErrorResponseCode> delCode = new ArrayList<ErrorResponseCode>();
			ErrorResponseCode err = new ErrorResponseCode();
			err.setError_code(error_code);
			err.setError_msg(error_msg);
			delCode.add(err);
			
			responseCode.setDelErrorResponseCode(delCode);
			// The buffer is closed only on the success path.
			out.close();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Throwable t) {
		} finally {
			return responseCode;
		}
	}
	
	//调用接口上传收藏夹信息时对列表强行进行索引赋值
	public static String ConvertAllFavoriteInfoToJson(UploadAllFavoriteInfo favorite) {
		// Builds {"add": [...], "modify": [...], "del": [...]} from the three lists, writing each
		// element at the position equal to its list index, so the arrays keep list order. A
		// JSONException yields the empty string instead of partial JSON.
		try {
			JSONObject object = new JSONObject();

			JSONArray addjs = new JSONArray();
			for (int i = 0; i < favorite.getmAddFavoriteInfos().size(); i++) {
				JSONObject jsperson = new JSONObject();
				UploadFavoriteInfo u = favorite.getmAddFavoriteInfos().get(i);

				// Only add entries send index, category and use_product; index is the value that
				// add errors in the reply refer back to.
				jsperson.put("index", u.getIndex());
				jsperson.put("category", u.getCategory());
				jsperson.put("use_product", u.getUse_product());
				jsperson.put("pid", u.getPid());
				jsperson.put("name", u.getName());
				jsperson.put("description", u.getDescription());
				jsperson.put("address", u.getAddress());
				jsperson.put("city", u.getCity());
				jsperson.put("phone", u.getPhone());
				jsperson.put("lon", u.getLon());
				jsperson.put("lat", u.getLat());
				jsperson.put("dlon", u.getDlon());
				jsperson.put("dlat", u.getDlat());
				jsperson.put("poi_type", u.getPoi_type());
				jsperson.put("self_flag", u.getSelf_flag());
				jsperson.put("often_name", u.getOften_name());
				jsperson.put("is_station", u.getIs_station());
				jsperson.put("usetime", u.getUsetime());
				jsperson.put("mapbar_version", u.getMapbar_version());
				addjs.put(i, jsperson);
			}
			addjs.toString();
			object.put("add", addjs);

			JSONArray modifyjs = new JSONArray();
			for (int j = 0; j < favorite.getmModifyFavoriteInfos().size(); j++) {
				JSONObject obj = new JSONObject();
				UploadFavoriteInfo u = favorite.getmModifyFavoriteInfos().get(j);
				// Modify entries send the server id in place of index, category and use_product.
				obj.put("id", u.getId());
				obj.put("pid", u.getPid());
				obj.put("name", u.getName());
				obj.put("description", u.getDescription());
				obj.put("address", u.getAddress());
				obj.put("city", u.getCity());
				obj.put("phone", u.getPhone());
				obj.put("lon", u.getLon());
				obj.put("lat", u.getLat());
				obj.put("dlon", u.getDlon());
				obj.put("dlat", u.getDlat());
				obj.put("poi_type", u.getPoi_type());
				obj.put("self_flag", u.getSelf_flag());
				obj.put("often_name", u.getOften_name());
				obj.put("is_station", u.getIs_station());
				obj.put("usetime", u.getUsetime());
				obj.put("mapbar_version", u.getMapbar_version());
				modifyjs.put(j, obj);

			}
			object.put("modify", modifyjs);

			JSONArray delvv = new JSONArray();
			// Here each deletion is wrapped as {"id": ...}, whereas the keyed overload writes bare
			// ids.
			for (int k = 0; k < favorite.getmDelFavoriteInfos().size(); k++) {
				JSONObject delobj = new JSONObject();
				delobj.put("id", favorite.getmDelFavoriteInfos().get(k).getId());
				delvv.put(k, delobj);
			}
			object.put("del", delvv);

			return object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}
	/**
	 * Returns only the array named by key, matched case-insensitively and built the same way as in
	 * the full overload. Any other key, or a JSONException, gives the empty string. key must not
	 * be null, because equalsIgnoreCase is called on it and only JSONException is caught.
	 */
	public static String ConvertAllFavoriteInfoToJson(UploadAllFavoriteInfo favorite,String key) {
		try {
			
			if (key.equalsIgnoreCase("add")) {
				JSONArray addjs = new JSONArray();
				for (int i = 0; i < favorite.getmAddFavoriteInfos().size(); i++) {
					JSONObject jsperson = new JSONObject();
					UploadFavoriteInfo u = favorite.getmAddFavoriteInfos().get(i);

					jsperson.put("index", u.getIndex());
					jsperson.put("category", u.getCategory());
					jsperson.put("use_product", u.getUse_product());
					jsperson.put("pid", u.getPid());
					jsperson.put("name", u.getName());
					jsperson.put("description", u.getDescription());
					jsperson.put("address", u.getAddress());
					jsperson.put("city", u.getCity());
					jsperson.put("phone", u.getPhone());
					jsperson.put("lon", u.getLon());
					jsperson.put("lat", u.getLat());
					jsperson.put("dlon", u.getDlon());
					jsperson.put("dlat", u.getDlat());
					jsperson.put("poi_type", u.getPoi_type());
					jsperson.put("self_flag", u.getSelf_flag());
					jsperson.put("often_name", u.getOften_name());
					jsperson.put("is_station", u.getIs_station());
					jsperson.put("usetime", u.getUsetime());
					jsperson.put("mapbar_version", u.getMapbar_version());
					addjs.put(i, jsperson);
				}
				
				return addjs.toString();
			}else if (key.equalsIgnoreCase("modify")) {
				JSONArray modifyjs = new JSONArray();
				for (int j = 0; j < favorite.getmModifyFavoriteInfos().size(); j++) {
					JSONObject obj = new JSONObject();
					UploadFavoriteInfo u = favorite.getmModifyFavoriteInfos().get(j);
					obj.put("id", u.getId());
					obj.put("pid", u.getPid());
					obj.put("name", u.getName());
					obj.put("description", u.getDescription());
					obj.put("address", u.getAddress());
					obj.put("city", u.getCity());
					obj.put("phone", u.getPhone());
					obj.put("lon", u.getLon());
					obj.put("lat", u.getLat());
					obj.put("dlon", u.getDlon());
					obj.put("dlat", u.getDlat());
					obj.put("poi_type", u.getPoi_type());
					obj.put("self_flag", u.getSelf_flag());
					obj.put("often_name", u.getOften_name());
					obj.put("is_station", u.getIs_station());
					obj.put("usetime", u.getUsetime());
					obj.put("mapbar_version", u.getMapbar_version());
					modifyjs.put(j, obj);

				}
				return modifyjs.toString();
			}else if (key.equalsIgnoreCase("del")) {
				JSONArray delvv = new JSONArray();
				for (int k = 0; k < favorite.getmDelFavoriteInfos().size(); k++) {
					// del elements are the bare ids, not objects holding them.
					delvv.put(k, favorite.getmDelFavoriteInfos().get(k).getId());
				}
				return delvv.toString();
			}
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
