/*
 * Parses a search service's pipe-delimited responses into the app's bus, POI, comment, favorite,
 * geocode and route objects, and parses one JSON response for geocoding. Most methods take the
 * same steps. A regex finds a head block and a body, and both are split on '|'. The head gives the
 * record count (total) and the record width (rn), and the body is read in slices of rn fields
 * starting at index rn. The methods are static and keep no state, sharing only the pattern
 * strings. Any exception is printed and makes the result null; a response that does not match
 * yields an empty list or object, except the three single-item lookups, which return null.
 */
package com.ellaza.android.search.util;

import android.graphics.Point;

import com.ellaza.android.search.bus.BusLineObject;
import com.ellaza.android.search.bus.TransferObject;
import com.ellaza.android.search.comment.CommentObject;
import com.ellaza.android.search.favorite.FavoriteObject;
import com.ellaza.android.search.geocode.GeocodeObject;
import com.ellaza.android.search.geocode.InverseGecodeObject;
import com.ellaza.android.search.poi.InfoTypeObject;
import com.ellaza.android.search.poi.POIObject;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.search.route.RouteObject.SegInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataAnalysis {

	public static final int REQ_POI_DETAIL = 101;
	/**
	 * Head block for most responses: '|$#|' followed by four fields, the third of which may
	 * contain underscores. Splitting the head on '|' yields a leading empty string and then '$#',
	 * so the four fields land at indices 2 to 5. Callers read index 2 as total, index 5 as rn, and
	 * sometimes index 3 as a secondary count. Group 2 lazily takes text up to the first '|#$|', so
	 * only the first framed block in the string is parsed.
	 */
	public static final String reg = "(\\|\\$#\\|\\d+\\|\\d+\\|[\\d_]+\\|\\d+\\|)(.*?)\\|\\#\\$\\|";
	/**
	 * Same frame with one numeric field fewer, so the split indices run from 2 to 4; addComment
	 * reads index 2 as total and index 4 as rn.
	 */
	public static final String regComment = "(\\|\\$#\\|\\d+\\|[\\d_]+\\|\\d+\\|)(.*?)\\|\\#\\$\\|";
	/**
	 * Frame with only two fields after '$#', at split indices 2 and 3; getInverseGeocode reads
	 * index 3 as rn.
	 */
	public static final String regInverseGecode = "(\\|\\$#\\|\\d+\\|[\\d_]+\\|)(.*?)\\|\\#\\$\\|";

	/**
	 * Reads only the first record: total just has to be positive, and then the fields at rn, rn+1
	 * and rn+2 fill commentState, centState and centCount. No match or a total of 0 leaves an
	 * empty CommentObject. A missing or non-numeric field throws, and null is returned.
	 */
	public static CommentObject addComment(String json) {
		CommentObject co = null;
		String head = ""; // 头部信息
		String body = ""; // 数据内容

		try {
			co = new CommentObject();

			Pattern paramsPattern = Pattern.compile(regComment);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				// head begins with '|', so headKeys[0] is empty and headKeys[1] is '$#'. body
				// starts right after the head's last '|', so bodyKeys[0] is its first field.
				// String.split drops trailing empty strings, so empty fields at the end of the
				// body are absent from bodyKeys.
				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int total = Integer.parseInt(headKeys[2]);
				int rn = Integer.parseInt(headKeys[4]);

				if (total > 0) {

					String commentState = bodyKeys[rn];
					String centState = bodyKeys[rn + 1];
					String centCount = bodyKeys[rn + 2];

					co.setCentCount(Integer.parseInt(centCount));
					co.setCentState(Integer.parseInt(centState));
					co.setCommentState(Integer.parseInt(commentState));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			co = null;
		}
		return co;
	}

	/**
	 * Each of the total records is rn fields wide, and only its first three fields (name,
	 * distance, link) are used. Example: with rn=4 and total=2, the method reads indices 4 to 6
	 * and then 8 to 10. A distance that does not parse as a float makes the whole method return
	 * null.
	 */
	public static List getBusTransfer(String json) {

		String head = ""; // 头部信息
		String body = ""; // 数据内容
		List ls = null;

		try {
			ls = new ArrayList();

			Pattern paramsPattern = Pattern.compile(reg);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int total = Integer.parseInt(headKeys[2]);
				int rn = Integer.parseInt(headKeys[5]);
				// p starts at rn, so the first rn body fields are never read as a record; each
				// loop pass adds rn to reach the next record, which requires rn to cover the
				// fields read per record.
				int p = rn;
				for (int i = 0; i < total; i++) {
					TransferObject to = new TransferObject();

					String name = bodyKeys[p];
					String distance = bodyKeys[p + 1];
					String link = bodyKeys[p + 2];

					to.setName(name);
					to.setDistance(Float.parseFloat(distance));
					to.setLink(link);

					p += rn;
					ls.add(to);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			ls = null;
		}

		return ls;
	}

	/**
	 * Unlike the list parsers, this method does not check total: the first record's two fields are
	 * read whenever the frame matches, so a body with fewer than rn+2 fields throws and yields
	 * null. No match also returns null, because the object is created only inside the match
	 * branch.
	 */
	public static CommentObject getCommentByNid(String json) {

		String head = ""; // 头部信息
		String body = ""; // 数据内容
		CommentObject co = null;

		try {
			Pattern paramsPattern = Pattern.compile(reg);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int rn = Integer.parseInt(headKeys[5]);

				co = new CommentObject();
				String cent = bodyKeys[rn];
				String count = bodyKeys[rn + 1];

				co.setPoiCent(Float.parseFloat(cent));
				co.setCount(Integer.parseInt(count));
			}

		} catch (Exception e) {
			e.printStackTrace();
			co = null;
		}

		return co;
	}

	public static List getCommentList(String json) {
		String head = ""; // 头部信息
		String body = ""; // 数据内容
		List ls = null;

		try {
			// Regex '.' does not match line terminators by default, so a newline in the body would
			// stop (.*?) before the terminator; removing newlines first lets the frame span the
			// whole response.
			if (json.indexOf("\n") != -1) {
				json = json.replaceAll("\n", "");
			}

			// Every '丨' character is removed before matching, so none reaches the split fields.
			if (json.indexOf("丨") != -1) {
				json = json.replaceAll("丨", "");
			}

			ls = new ArrayList();

			Pattern paramsPattern = Pattern.compile(reg);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int total = Integer.parseInt(headKeys[2]);
				// headKeys[3] is copied into every comment as its count, while total decides how
				// many records are read.
				int count = Integer.parseInt(headKeys[3]);
				int rn = Integer.parseInt(headKeys[5]);
				int p = rn;
				for (int i = 0; i < total; i++) {
					CommentObject co = new CommentObject();

					String username = bodyKeys[p];
					String uid = bodyKeys[p + 1];
					String poiCent = bodyKeys[p + 2];
					String content = bodyKeys[p + 3];
					String time = bodyKeys[p + 4];

					co.setUsername(username);
					co.setPoiCent(Float.parseFloat(poiCent));
					co.setUid(uid);
					co.setContent(content);
					// time must be a plain long. A blank or decimal value throws, and the caller
					// gets null instead of a partial list.
					co.setTime(Long.parseLong(time));
					co.setCount(count);
					p += rn;
					ls.add(co);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			ls = null;
		}

		return ls;
	}

	/**
	 * Builds a map from the first two fields of each record. A repeated key overwrites the earlier
	 * value, so the map can hold fewer than total entries. No match returns an empty map.
	 */
	public static HashMap getCommonPoiKeyword(String json) {

		String head = ""; // 头部信息
		String body = ""; // 数据内容
		HashMap hm = null;

		try {
			hm = new HashMap();

			Pattern paramsPattern = Pattern.compile(reg);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int total = Integer.parseInt(headKeys[2]);
				int rn = Integer.parseInt(headKeys[5]);
				int p = rn;
				for (int i = 0; i < total; i++) {
					String key = bodyKeys[p];
					String val = bodyKeys[p + 1];
					p += rn;
					hm.put(key, val);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			hm = null;
		}

		return hm;
	}

	/**
	 * Only the first field of each record is kept, as the fid of an otherwise empty
	 * FavoriteObject.
	 */
	public static List getFavoriteAdd(String json) {
		String head = ""; // 头部信息
		String body = ""; // 数据内容
		List ls = null;

		try {
			ls = new ArrayList();

			Pattern paramsPattern = Pattern.compile(reg);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int total = Integer.parseInt(headKeys[2]);
				int res = Integer.parseInt(headKeys[3]);
				int rn = Integer.parseInt(headKeys[5]);
				int p = rn;
				for (int i = 0; i < total; i++) {
					FavoriteObject fo = new FavoriteObject();
					String fid = bodyKeys[p];
					fo.setFid(fid);
					p += rn;
					ls.add(fo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			ls = null;
		}

		return ls;
	}

	/**
	 * Each record yields a fid at offset 0 and its result string at offset 1.
	 */
	public static List getFavoriteDel(String json) {
		String head = ""; // 头部信息
		String body = ""; // 数据内容
		List ls = null;

		try {
			ls = new ArrayList();

			Pattern paramsPattern = Pattern.compile(reg);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int total = Integer.parseInt(headKeys[2]);
				int res = Integer.parseInt(headKeys[3]);
				int rn = Integer.parseInt(headKeys[5]);
				int p = rn;
				for (int i = 0; i < total; i++) {
					FavoriteObject fo = new FavoriteObject();

					String fid = bodyKeys[p];
					String result = bodyKeys[p + 1];

					fo.setFid(fid);
					fo.setResult(result);
					p += rn;
					ls.add(fo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			ls = null;
		}

		return ls;
	}

	/**
	 * Reads nine fields per record at offsets 0 to 8. Because split drops trailing empty strings,
	 * an empty city at the very end of the body leaves bodyKeys short, and the method returns
	 * null.
	 */
	public static List getFavoriteFid(String json) {
		String head = ""; // 头部信息
		String body = ""; // 数据内容
		List ls = null;

		try {
			ls = new ArrayList();

			Pattern paramsPattern = Pattern.compile(reg);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int total = Integer.parseInt(headKeys[2]);
				int res = Integer.parseInt(headKeys[3]);
				int rn = Integer.parseInt(headKeys[5]);
				int p = rn;
				for (int i = 0; i < total; i++) {
					FavoriteObject fo = new FavoriteObject();

					String fid = bodyKeys[p];
					String type = bodyKeys[p + 1];
					String name = bodyKeys[p + 2];
					String latlon = bodyKeys[p + 3];
					String dec = bodyKeys[p + 4];
					String phone = bodyKeys[p + 5];
					String address = bodyKeys[p + 6];
					String pid = bodyKeys[p + 7];
					String city = bodyKeys[p + 8];

					fo.setFid(fid);
					fo.setType(type);
					fo.setName(name);
					fo.setLatlon(latlon);
					fo.setDec(dec);
					fo.setPhone(phone);
					fo.setAddress(address);
					fo.setPid(pid);
					fo.setCity(city);

					p += rn;

					ls.add(fo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			ls = null;
		}

		return ls;
	}

	/**
	 * Six fields per record. Here address is at offset 4 and phone at offset 5, unlike
	 * getFavoriteFid, which has phone at 5 and address at 6.
	 */
	public static List getFavoriteUserId(String json) {
		String head = ""; // 头部信息
		String body = ""; // 数据内容
		List ls = null;

		try {
			ls = new ArrayList();

			Pattern paramsPattern = Pattern.compile(reg);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int total = Integer.parseInt(headKeys[2]);
				int res = Integer.parseInt(headKeys[3]);
				int rn = Integer.parseInt(headKeys[5]);
				int p = rn;
				for (int i = 0; i < total; i++) {
					FavoriteObject fo = new FavoriteObject();

					String fid = bodyKeys[p];
					String type = bodyKeys[p + 1];
					String name = bodyKeys[p + 2];
					String latlon = bodyKeys[p + 3];
					String address = bodyKeys[p + 4];
					String phone = bodyKeys[p + 5];

					fo.setFid(fid);
					fo.setType(type);
					fo.setName(name);
					fo.setLatlon(latlon);
					fo.setAddress(address);
					fo.setPhone(phone);

					p += rn;

					ls.add(fo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			ls = null;
		}

		return ls;
	}

	/**
	 * Parses JSON rather than the framed text: each element of keywordModelList becomes a
	 * POIObject. Only if that list is empty are the cityList strings stored instead, so a result
	 * carries either POIs or city names but never both. A missing key or a non-numeric rn or
	 * NTotalPoiCount throws, and the method returns null.
	 */
	public static GeocodeObject getGeocodeObject(String json) {
		GeocodeObject go = null;

		try {

			JSONObject jsb = new JSONObject(json);
			JSONArray jsonArray = new JSONArray(jsb.getString("keywordModelList"));
			List ls = new ArrayList();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jb = jsonArray.getJSONObject(i);
				POIObject po = new POIObject();

				po.setCity(jb.getString("city"));
				po.setRegion(jb.getString("region"));
				po.setTelephone(jb.getString("phone"));
				po.setLineCount(Integer.parseInt(jb.getString("rn")));
				po.setLon(Tools.getLocationNum(jb.getString("region")));
				po.setLat(Tools.getLocationNum(jb.getString("region")));
				po.setDirection(jb.getString("direction"));
				po.setTotalCount(Integer.parseInt(jb.getString("NTotalPoiCount")));
				po.setType(jb.getString("type"));
				po.setLink(jb.getString("photo"));
				po.setNid(jb.getString("poinid"));
				po.setName(jb.getString("strName"));
				po.setAddress(jb.getString("address"));
				po.setDetail(jb.getString("description"));
				ls.add(po);
			}
			go = new GeocodeObject();
			if (ls.size() > 0) {
				go.setObjectList(ls);
			} else {
				jsonArray = new JSONArray(jsb.getString("cityList"));
				ls = new ArrayList();
				for (int i = 0; i < jsonArray.length(); i++) {
					String c = jsonArray.getString(i);
					ls.add(c);
				}
				go.setCityList(ls);
			}
		} catch (Exception e) {
			e.printStackTrace();
			go = null;
		}

		return go;
	}

	/**
	 * Each record gives a title, a children string and an expand flag. children holds
	 * '@'-separated 'name,code' entries. For example, 'Bus,01@Taxi,02' makes two children, named
	 * Bus and Taxi, with codes 01 and 02.
	 */
	public static List getInfoTypeList(String json) {
		String head = ""; // 头部信息
		String body = ""; // 数据内容
		List ls = null;

		try {
			ls = new ArrayList();

			Pattern paramsPattern = Pattern.compile(reg);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int total = Integer.parseInt(headKeys[2]);
				int rn = Integer.parseInt(headKeys[5]);
				int p = rn;
				List chilren = null;
				InfoTypeObject io = null;
				for (int i = 0; i < total; i++) {
					chilren = new ArrayList();
					io = new InfoTypeObject();

					String title = bodyKeys[p];
					String children = bodyKeys[p + 1];
					String flag = bodyKeys[p + 2];

					io.setTypeName(title);
					io.setExpandFlag(flag);

					String childrenn[] = children.split("@");
					InfoTypeObject io1 = null;
					for (int j = 0; j < childrenn.length; j++) {
						io1 = new InfoTypeObject();
						// An entry with no comma still adds a child, but with neither name nor
						// code set. An entry such as 'Bus,' throws at index 1, because split drops
						// the empty code.
						if (childrenn[j].indexOf(",") != -1) {
							io1.setTypeName(childrenn[j].split(",")[0]);
							io1.setTypeCode(childrenn[j].split(",")[1]);
						}
						chilren.add(io1);
					}
					io.setChildren(chilren);

					p += rn;
					ls.add(io);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			ls = null;
		}

		return ls;
	}

	/**
	 * Reads one fifteen-field record starting at rn, using the shorter inverse-geocode frame whose
	 * rn sits at head index 3. total is not checked, so a short body throws and null is returned;
	 * no match returns an empty InverseGecodeObject.
	 */
	public static InverseGecodeObject getInverseGeocode(String json) {

		String head = ""; // 头部信息
		String body = ""; // 数据内容
		InverseGecodeObject io = null;

		try {
			io = new InverseGecodeObject();

			Pattern paramsPattern = Pattern.compile(regInverseGecode);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int rn = Integer.parseInt(headKeys[3]);

				String province = bodyKeys[rn];
				String city = bodyKeys[rn + 1];
				String area = bodyKeys[rn + 2];
				String poiDirection = bodyKeys[rn + 3];
				String distance = bodyKeys[rn + 4];
				String type = bodyKeys[rn + 5];
				String poiArea = bodyKeys[rn + 6];
				String poiCity = bodyKeys[rn + 7];
				String poiName = bodyKeys[rn + 8];
				String poiAddress = bodyKeys[rn + 9];
				String lonlat = bodyKeys[rn + 10];
				String roadName = bodyKeys[rn + 11];
				String roadDirection = bodyKeys[rn + 12];
				String roadDistance = bodyKeys[rn + 13];
				String roadLevel = bodyKeys[rn + 14];

				io.setArea(poiArea);
				io.setCity(poiCity);

				// distance and roadDistance are passed to Integer.parseInt only when non-empty and
				// accepted by Tools.isNumeric, so otherwise their setters are simply not called.
				if (!distance.equals("") && Tools.isNumeric(distance)) {
					io.setDistance(Integer.parseInt(distance));
				}

				// These calls run after the two above, so the final city and area come from the
				// city and area fields, not from poiCity and poiArea.
				io.setCity(city);
				io.setArea(area);
				io.setPoiArea(poiArea);
				io.setPoiCity(poiCity);
				io.setPoiDirection(poiDirection);
				io.setPoiName(poiName);
				io.setProvince(province);
				io.setType(type);
				io.setPoiAddress(poiAddress);

				// lonlat is split at its first comma into longitude and then latitude; with no
				// comma, neither is set.
				if (lonlat.indexOf(",") != -1) {
					int h = lonlat.indexOf(",");
					io.setLon(Tools.getLocationNum(lonlat.substring(0, h)));
					io.setLat(Tools.getLocationNum(lonlat.substring(h + 1)));
				}

				io.setRoadName(roadName);

				if (!roadDistance.equals("") && Tools.isNumeric(roadDistance)) {
					io.setRoadDistance(Integer.parseInt(roadDistance));
				}

				io.setRoadLevel(roadLevel);
				io.setRoadDirection(roadDirection);
			}

		} catch (Exception e) {
			e.printStackTrace();
			io = null;
		}

		return io;
	}

	/**
	 * Each record gives a detail, a link, a station count and a line length. The last two are
	 * parsed only when non-empty, and headKeys[3] is stored on every line as its total count.
	 */
	public static List getLineByKeyword(String json) {
		String head = ""; // 头部信息
		String body = ""; // 数据内容
		List ls = null;

		try {
			ls = new ArrayList();

			Pattern paramsPattern = Pattern.compile(reg);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int total = Integer.parseInt(headKeys[2]);
				int res = Integer.parseInt(headKeys[3]);
				int rn = Integer.parseInt(headKeys[5]);
				int p = rn;
				for (int i = 0; i < total; i++) {
					BusLineObject blo = new BusLineObject();

					String detail = bodyKeys[p];
					String link = bodyKeys[p + 1];
					String stationCount = bodyKeys[p + 2];
					String lineLength = bodyKeys[p + 3];

					// Advancing p before the setters does no harm, because all four fields were
					// already read into locals.
					p += rn;
					blo.setDetail(detail);
					blo.setLink(link);

					if (!stationCount.equals("")) {
						blo.setStationCount(Integer.parseInt(stationCount));
					}
					if (!lineLength.equals("")) {
						blo.setLineLength(Integer.parseInt(lineLength));
					}
					blo.setTotalCount(res);

					ls.add(blo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			ls = null;
		}

		return ls;
	}

	/**
	 * Offset 1 of each record is never read: detail comes from offset 0, type from offset 2 and
	 * link from offset 3.
	 */
	public static List getLineByStation(String json) {
		String head = ""; // 头部信息
		String body = ""; // 数据内容
		List ls = null;

		try {
			ls = new ArrayList();

			Pattern paramsPattern = Pattern.compile(reg);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int total = Integer.parseInt(headKeys[2]);
				int res = Integer.parseInt(headKeys[3]);
				int rn = Integer.parseInt(headKeys[5]);
				int p = rn;
				for (int i = 0; i < total; i++) {
					BusLineObject blo = new BusLineObject();

					String detail = bodyKeys[p];
					String turnDetail = bodyKeys[p + 2];
					String link = bodyKeys[p + 3];

					p += rn;
					blo.setDetail(detail);
					blo.setLink(link);
					blo.setType(turnDetail);
					blo.setTotalCount(res);

					ls.add(blo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			ls = null;
		}

		return ls;
	}

	/**
	 * Reads only the first record when total is positive: a detail, a line coordinate string, a
	 * turn detail, a 'lon,lat' centre and a zoom level. No match or a total of 0 returns an empty
	 * BusLineObject.
	 */
	public static BusLineObject getLineDetailByLine(String json) {

		String head = ""; // 头部信息
		String body = ""; // 数据内容
		BusLineObject blo = null;

		try {
			blo = new BusLineObject();

			Pattern paramsPattern = Pattern.compile(reg);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int total = Integer.parseInt(headKeys[2]);
				int rn = Integer.parseInt(headKeys[5]);

				if (total > 0) {

					String detail = bodyKeys[rn];
					String lines = bodyKeys[rn + 1];
					String turnDetail = bodyKeys[rn + 2];
					String latlon = bodyKeys[rn + 3];
					String level = bodyKeys[rn + 4];

					blo.setDetail(detail);
					blo.setLineLatlon(lines);
					blo.setTurnDetail(turnDetail);

					if (latlon.indexOf(",") != -1) {
						int k = latlon.indexOf(",");
						blo.setCenterLon(Tools.getLocationNum(latlon.substring(0, k)));
						blo.setCenterLat(Tools.getLocationNum(latlon.substring(k + 1)));
					}
					if (!level.equals("")) {
						blo.setLevel(Integer.parseInt(level));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			blo = null;
		}

		return blo;
	}

	/**
	 * Each record spans twelve required fields plus an optional thirteenth. An empty distance,
	 * comment score or comment count is skipped rather than parsed, so such a record still enters
	 * the list.
	 */
	public static List getPoiByKeyword(String json) {
		String head = ""; // 头部信息
		String body = ""; // 数据内容
		List ls = null;

		try {
			ls = new ArrayList();

			Pattern paramsPattern = Pattern.compile(reg);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int total = Integer.parseInt(headKeys[2]);
				int res = Integer.parseInt(headKeys[3]);
				int rn = Integer.parseInt(headKeys[5]);
				int p = rn;

				for (int i = 0; i < total; i++) {
					POIObject po = new POIObject();

					String poiName = bodyKeys[p];
					String poiType = bodyKeys[p + 1];
					String poiAddress = bodyKeys[p + 2];
					String poiTel = bodyKeys[p + 3];
					String poiDetail = bodyKeys[p + 4];
					String poiLatlon = bodyKeys[p + 5];
					String poiLinks = bodyKeys[p + 6];
					String poiDis = bodyKeys[p + 7];
					String poiDirection = bodyKeys[p + 8];
					String poiCommentCent = bodyKeys[p + 9];
					String poiCommentCount = bodyKeys[p + 10];
					String nid = bodyKeys[p + 11];
					String keywords = null;
					// Because split drops trailing empty strings, an empty keywords field on the
					// last record is absent from the array. Catching the index error keeps the
					// rest of the record and leaves otherInfo null.
					try {
						keywords = bodyKeys[p + 12];
					} catch (Exception e) {
						// the trailing field may be missing
					}

					po.setName(poiName);
					po.setType(poiType);
					po.setAddress(poiAddress);
					po.setTelephone(poiTel);
					po.setDetail(poiDetail);

					if (poiLatlon.indexOf(",") != -1) {
						int j = poiLatlon.indexOf(",");
						po.setLon(Tools.getLocationNum(poiLatlon.substring(0, j)));
						po.setLat(Tools.getLocationNum(poiLatlon.substring(j + 1)));
					}

					// The city is the text after '&ct=' up to the next '&' or the end of the link.
					// Example: for 'a.do?id=7&ct=010&z=3', i1 is 9, substring(13) is '010&z=3',
					// and the cut at '&' leaves '010'.
					int i1 = poiLinks.indexOf("&ct=");
					if (i1 != -1) {
						String sss = poiLinks.substring(4 + i1);
						int jsdj = sss.indexOf("&");
						if (jsdj != -1)
							sss = sss.substring(0, jsdj);
						po.setCity(sss);
					}
					po.setLink(poiLinks);

					if (!poiDis.equals("")) {
						po.setDistance(Float.parseFloat(poiDis));
					}

					po.setDirection(poiDirection);

					if (!poiCommentCent.equals("")) {
						po.setCommentCent(Float.parseFloat(poiCommentCent));
					}
					if (!poiCommentCount.equals("")) {
						po.setCommentCount(Integer.parseInt(poiCommentCount));
					}

					po.setNid(nid);
					po.setTotalCount(res);
					po.setOtherInfo(keywords);

					p += rn;

					ls.add(po);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			ls = null;
		}

		return ls;
	}

	/**
	 * Reads one record when total is positive; no match or a total of 0 returns null. The link is
	 * split on '&': if its third and fourth parts contain '=', each gives the second '='-separated
	 * piece, as nid and city. A link with '&' but fewer than four parts throws, and null is
	 * returned.
	 */
	public static POIObject getPoiByLabel(String json) {
		String head = ""; // 头部信息
		String body = ""; // 数据内容
		POIObject po = null;

		try {

			Pattern paramsPattern = Pattern.compile(reg);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int total = Integer.parseInt(headKeys[2]);
				int rn = Integer.parseInt(headKeys[5]);

				if (total > 0) {
					po = new POIObject();

					String name = bodyKeys[rn];
					String type = bodyKeys[rn + 1];
					String address = bodyKeys[rn + 2];
					String latlon = bodyKeys[rn + 3];
					String link = bodyKeys[rn + 4];
					String distance = bodyKeys[rn + 5];
					String directionMsg = bodyKeys[rn + 6];

					if (link.indexOf("&") != -1) {
						String picLink[] = link.split("&");
						if (picLink[2].indexOf("=") != -1) {
							String numKey[] = picLink[2].split("=");
							po.setNid(numKey[1]);
						}
						if (picLink[3].indexOf("=") != -1) {
							String cityKey[] = picLink[3].split("=");
							po.setCity(cityKey[1]);
						}
					}

					po.setName(name);
					po.setType(type);
					po.setAddress(address);

					// There is no comma check here: for a latlon without a comma, indexOf gives -1
					// and substring(0, -1) throws. Likewise, an empty distance throws at
					// parseFloat; both cases return null.
					int k = latlon.indexOf(",");
					po.setLon(Tools.getLocationNum(latlon.substring(0, k)));
					po.setLat(Tools.getLocationNum(latlon.substring(k + 1)));

					po.setLink(link);
					po.setDistance(Float.parseFloat(distance));
					po.setDirection(directionMsg);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			po = null;
		}

		return po;
	}

	/**
	 * Fields start at rn+1, so the field at rn is skipped. The keyword list at rn+9 is parsed with
	 * Tools.getStringTOList only when the whole body, not just the record, has at least 20 fields.
	 * No match or a total of 0 returns null.
	 */
	public static POIObject getPoiByNid(String json) {

		String head = ""; // 头部信息
		String body = ""; // 数据内容
		POIObject po = null;

		try {

			Pattern paramsPattern = Pattern.compile(reg);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int total = Integer.parseInt(headKeys[2]);
				int rn = Integer.parseInt(headKeys[5]);

				if (total > 0) {
					po = new POIObject();

					String name = bodyKeys[rn + 1];
					String type = bodyKeys[rn + 2];
					String address = bodyKeys[rn + 3];
					String phone = bodyKeys[rn + 4];
					String date = bodyKeys[rn + 5];
					String detail = bodyKeys[rn + 6];
					String lonlat = bodyKeys[rn + 7];
					String link = bodyKeys[rn + 8];
					System.out.println(bodyKeys.length);
					if (bodyKeys.length >= 20) {
						String keyword = bodyKeys[rn + 9];
						if (keyword != null || "".equals(keyword)) {
							List list = Tools.getStringTOList(bodyKeys[rn + 9]);
							po.setList(list);
						}
					}

					po.setName(name);
					po.setType(type);
					po.setAddress(address);
					po.setTelephone(phone);
					po.setDate(date);
					po.setDetail(detail);

					if (lonlat.indexOf(",") != -1) {
						int k = lonlat.indexOf(",");
						po.setLon(Tools.getLocationNum(lonlat.substring(0, k)));
						po.setLat(Tools.getLocationNum(lonlat.substring(k + 1)));
					}
					po.setLink(link);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			po = null;
		}

		return po;
	}

	/**
	 * Eight fields per record. distance is parsed unconditionally, so an empty distance in any
	 * record makes the whole list null, while an empty station flag is just skipped.
	 */
	public static List getStationByKeyword(String json) {

		String head = ""; // 头部信息
		String body = ""; // 数据内容
		List ls = null;

		try {
			ls = new ArrayList();

			Pattern paramsPattern = Pattern.compile(reg);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int total = Integer.parseInt(headKeys[2]);
				int res = Integer.parseInt(headKeys[3]);
				int rn = Integer.parseInt(headKeys[5]);
				int p = rn;
				for (int i = 0; i < total; i++) {
					POIObject po = new POIObject();

					String name = bodyKeys[p];
					String type = bodyKeys[p + 1];
					String address = bodyKeys[p + 2];
					String isContainStation = bodyKeys[p + 3];
					String latlon = bodyKeys[p + 4];
					String link = bodyKeys[p + 5];
					String distance = bodyKeys[p + 6];
					String direction = bodyKeys[p + 7];

					po.setName(name);
					po.setType(type);
					po.setAddress(address);

					if (!isContainStation.equals("")) {
						po.setIsStation(Integer.parseInt(isContainStation));
					}
					po.setTotalCount(res);

					if (latlon.indexOf(",") != -1) {
						int i2 = latlon.indexOf(",");
						po.setLon(Tools.getLocationNum(latlon.substring(0, i2)));
						po.setLat(Tools.getLocationNum(latlon.substring(i2 + 1)));
					}

					String citySubContent = null;
					// When Tools.getNoNull(link) is not empty, the city is everything after the
					// first 'ct=' up to the end; for 'q?k=1&ct=010' that is '010'.
					if (!"".equals(Tools.getNoNull(link))) {
						citySubContent = link;
						citySubContent = citySubContent.substring(citySubContent.indexOf("ct=") + 3, citySubContent.length());
						po.setCity(citySubContent);
					}
					po.setLink(link);

					po.setDistance(Float.parseFloat(distance));
					po.setDirection(direction);

					p += rn;

					ls.add(po);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			ls = null;
		}

		return ls;
	}

	/**
	 * Three fields per record: a name, a 'lon,lat' pair split at its first comma, and a link;
	 * headKeys[3] is stored as each station's total count.
	 */
	public static List getStationByLine(String json) {
		String head = ""; // 头部信息
		String body = ""; // 数据内容
		List ls = null;

		try {
			ls = new ArrayList();

			Pattern paramsPattern = Pattern.compile(reg);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int total = Integer.parseInt(headKeys[2]);
				int res = Integer.parseInt(headKeys[3]);
				int rn = Integer.parseInt(headKeys[5]);
				int p = rn;
				for (int i = 0; i < total; i++) {
					POIObject po = new POIObject();

					String name = bodyKeys[p];
					String latlon = bodyKeys[p + 1];
					String link = bodyKeys[p + 2];

					po.setName(name);
					po.setTotalCount(res);

					if (latlon.indexOf(",") != -1) {
						int i2 = latlon.indexOf(",");
						po.setLon(Tools.getLocationNum(latlon.substring(0, i2)));
						po.setLat(Tools.getLocationNum(latlon.substring(i2 + 1)));
					}

					po.setLink(link);

					p += rn;

					ls.add(po);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			ls = null;
		}

		return ls;
	}

	/**
	 * Five fields per record, with the address after the coordinates at offset 3; lineCount is
	 * parsed only when non-empty.
	 */
	public static List getStations(String json) {
		String head = ""; // 头部信息
		String body = ""; // 数据内容
		List ls = null;

		try {
			ls = new ArrayList();

			Pattern paramsPattern = Pattern.compile(reg);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int total = Integer.parseInt(headKeys[2]);
				int res = Integer.parseInt(headKeys[3]);
				int rn = Integer.parseInt(headKeys[5]);
				int p = rn;
				for (int i = 0; i < total; i++) {
					POIObject po = new POIObject();

					String name = bodyKeys[p];
					String lineCount = bodyKeys[p + 1];
					String latlon = bodyKeys[p + 2];
					String address = bodyKeys[p + 3];
					String link = bodyKeys[p + 4];

					po.setName(name);
					po.setTotalCount(res);
					po.setAddress(address);

					if (!lineCount.equals("")) {
						po.setLineCount(Integer.parseInt(lineCount));
					}

					if (latlon.indexOf(",") != -1) {
						int i2 = latlon.indexOf(",");
						po.setLon(Tools.getLocationNum(latlon.substring(0, i2)));
						po.setLat(Tools.getLocationNum(latlon.substring(i2 + 1)));
					}

					po.setLink(link);

					p += rn;

					ls.add(po);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			ls = null;
		}

		return ls;
	}

	/**
	 * Builds a route from one record: a comma-separated list of step texts, an '@'-separated list
	 * of delta-encoded polylines, a link, a 'lon,lat' centre and a zoom level. The steps receive
	 * the polylines' start and end points, and the polylines themselves, in order. A start marker
	 * carrying endAddressDescription and an end marker carrying endGeoPointDesc frame the steps.
	 * No match or a total of 0 gives an empty RouteObject.
	 */
	public static RouteObject getTransferDetail(String json, String endAddressDescription, String endGeoPointDesc) {
		RouteObject ro = null;

		try {
			ro = new RouteObject();

			Pattern paramsPattern = Pattern.compile(reg);
			Matcher m = paramsPattern.matcher(json);
			if (m.find()) {
				String head = ""; // 头部信息
				String body = ""; // 数据内容

				head = m.group(1);
				body = m.group(2);

				String headKeys[] = head.split("\\|");
				String bodyKeys[] = body.split("\\|");

				int rn = Integer.parseInt(headKeys[5]);
				int total = Integer.parseInt(headKeys[2]);

				if (total > 0) {
					List redPois = new ArrayList();
					String transferDetail = bodyKeys[rn + 0];
					String curves = bodyKeys[rn + 1];
					String links = bodyKeys[rn + 2];
					String latlon = bodyKeys[rn + 3];
					String level = bodyKeys[rn + 4];

					if (latlon.indexOf(",") != -1) {
						int h = latlon.indexOf(",");
						ro.setMLon(Tools.getLocationNum(latlon.substring(0, h)));
						ro.setMLat(Tools.getLocationNum(latlon.substring(h + 1)));
					}

					if (!level.equals("")) {
						ro.setMZoomLevel(Integer.parseInt(level));
					}

					// links needs at least two '&' parts. The second is a ';'-list of 'x@a,b'
					// nodes, where the first node also carries text up to its first '='. redPois
					// is replaced on each pass, so only the last node's three values reach
					// setmRedPOIs.
					String linkchild[] = links.split("&");
					String redNode[] = linkchild[1].split(";");
					for (int i = 0; i < redNode.length; i++) {
						String redSubNode[] = null;
						String ignSubNode[] = null;
						if (i == 0) {
							int c = redNode[i].indexOf("=");

							redSubNode = redNode[i].substring(c + 1).split("@");

							ignSubNode = redSubNode[1].split(",");
						} else {
							redSubNode = redNode[i].split("@");
							ignSubNode = redSubNode[1].split(",");
						}
						redPois = new ArrayList();
						redPois.add(redSubNode[0]);
						redPois.add(ignSubNode[0]);
						redPois.add(ignSubNode[1]);
					}
					ro.setmRedPOIs(redPois);

					List lineList = new ArrayList();
					List points = new ArrayList();

					// Example: the polyline '100,200;5,-3;2,1' gives (100,200), (105,197) and
					// (107,198), because each later pair is added to the previous point. points
					// receives only (100,200) and (107,198).
					String strUnit[] = curves.split("@");
					for (String s : strUnit) {
						String pts[] = s.split(";");

						ArrayList tmpLl = new ArrayList();
						Point pt = null;

						// points after the first one are offsets from the previous point
						for (int j = 0; j < pts.length; j++) {
							String validString[] = pts[j].split(",");

							int x = 0;
							int y = 0;

							// An empty coordinate counts as 0, but a pair without a second value,
							// such as '5' or '5,', throws at validString[1], and the whole route
							// becomes null.
							if (validString[0] != null && !validString[0].equals("")) {
								x = Integer.parseInt(validString[0]);
							}
							if (validString[1] != null && !validString[1].equals("")) {
								y = Integer.parseInt(validString[1]);
							}

							if (j == 0) {
								pt = new Point(x, y);
								points.add(pt);
							} else {
								pt = new Point(x + pt.x, y + pt.y);
							}

							tmpLl.add(pt);

							// Adds the polyline's end point, so points holds two entries per
							// polyline; a one-point polyline adds the same Point twice, because j
							// is both first and last.
							if (j == pts.length - 1) {
								points.add(pt);
							}
						}
						lineList.add(tmpLl);

					}
					ro.setLink(links);

					List myRouteDetails = new ArrayList();
					// The start marker, type 4, takes the first polyline's start point; if points
					// is empty, get(0) throws and null is returned.
					RouteObject.SegInfo si = new SegInfo(4, endAddressDescription);
					si.setActPoint((Point) points.get(0));

					myRouteDetails.add(si);

					int pntCount = 0;
					int lineCount = 0;

					// Full-width commas are turned into ASCII commas first, so either form
					// separates the steps.
					String[] routes = transferDetail.replaceAll("，", ",").split(",");

					// pntCount and lineCount hand out points and polylines in order. With two
					// polylines, points is [s0,e0,s1,e1]. A walking step followed by a plain step
					// and a get-off step takes s0 (pntCount 0 to 2, polyline 0), then s1 (2 to 3,
					// polyline 1), then e1 (3 to 4).
					for (int i = 0; i < routes.length; i++) {
						String s = routes[i];
						// Steps starting with 步行 advance pntCount by two, skipping their
						// polyline's end point, so the next step starts at the following
						// polyline's start.
						if (s.startsWith("步行")) {
							SegInfo seg = new SegInfo(1, s);
							// The bounds checks let steps outnumber points or polylines; any extra
							// step just gets no point or path.
							if (pntCount < points.size()) {
								seg.setActPoint((Point) points.get(pntCount));
								pntCount += 2;
							}
							if (lineCount < lineList.size()) {
								seg.setPath((ArrayList) lineList.get(lineCount));
								lineCount++;
							}

							myRouteDetails.add(seg);
						} else if (s.indexOf("下车") > 0) {
							SegInfo seg = new SegInfo(3, s);

							if (pntCount < points.size()) {
								seg.setActPoint((Point) points.get(pntCount));
								pntCount++;
							}

							myRouteDetails.add(seg);
						} else {
							// Any other step takes one point and one polyline, as type 0.
							SegInfo seg = new SegInfo(0, s);
							if (pntCount < points.size()) {
								seg.setActPoint((Point) points.get(pntCount));
								pntCount++;
							}

							if (lineCount < lineList.size()) {
								seg.setPath((ArrayList) lineList.get(lineCount));
								lineCount++;
							}

							myRouteDetails.add(seg);
						}
					}

					// The end marker, type 5, takes the last collected point, which is the end of
					// the final polyline.
					si = new SegInfo(5, endGeoPointDesc);
					si.setActPoint((Point) points.get(points.size() - 1));
					myRouteDetails.add(si);

					ro.setSegInfos(myRouteDetails);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			ro = null;
		}

		return ro;
	}
}
