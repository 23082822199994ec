/*
 * Builds a list of DBCityModel rows from the bundled citylist XML resource by walking it with a
 * pull parser. Attributes read from a province start tag are held in local variables and copied
 * into each city tag that follows, until that province closes. The input stream is closed in the
 * finally block whether parsing succeeds or fails.
 */
package com.ellaza.rainbowbus.parser;

import android.content.Context;
import android.util.Xml;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.db.DBCityModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CityXmlParser {

	public List loadCities(Context context) {
		InputStream in = null;
		List<DBCityModel> dbcities = null;
		// raw 资源中的省市 xml
		in = context.getResources().openRawResource(R.raw.citylist);
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "UTF-8");
			String provinceName = "";
			String groupId = "";
			String provincePinYin = "";
			int eventType = parser.getEventType();
			// 如果没到节点末尾
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:// 文档开始事件，可以初始化资源
					// The list exists only once START_DOCUMENT is seen, so a failure before that
					// event returns null; a later failure returns the cities added so far.
					dbcities = new ArrayList<DBCityModel>();
					break;
				case XmlPullParser.START_TAG:// 标签开始
					String url = parser.getNamespace();
					String name = parser.getName();
					if ("province".equals(name)) {
						provinceName = parser.getAttributeValue(url, "pname");
						groupId = parser.getAttributeValue(url, "groupid");
						provincePinYin = parser.getAttributeValue(url,
								"pinyinname");
					}
					// A city tag is taken only while a province is open; the empty provinceName
					// set at a province end tag causes city tags outside any province to be
					// skipped.
					if (!provinceName.equals("") && "city".equals(name)) {
						DBCityModel dbcity = new DBCityModel();
						dbcity.setProvinceName(provinceName);
						dbcity.setGroupID(groupId);

						String cityName = parser.getAttributeValue(url, "name");
						String lonLat = parser.getAttributeValue(url, "center");
						String country = parser.getAttributeValue(url, "id");
						String pCode = parser.getAttributeValue(url, "code");
						String pinyinName = parser.getAttributeValue(url,
								"pinyinname");
						dbcity.setCityName(cityName);
						// The center attribute is split on a comma; for "116.4,39.9" the first
						// value lands in location[0] and the second in location[1], and any other
						// part count leaves both at 0.0.
						double[] location = { 0.0, 0.0 };
						String[] lon = lonLat.split(",");
						if (lon.length == 2) {
							// A non-numeric part throws NumberFormatException, which neither catch
							// handles, so it leaves the method after the finally block closes the
							// stream.
							double lng = Double.valueOf(lon[0]);
							double lat = Double.valueOf(lon[1]);
							location[0] = lng;
							location[1] = lat;
						}
						dbcity.setLat(location[0]);
						dbcity.setLng(location[1]);
						dbcity.setpId(country);
						dbcity.setpCode(pCode);
						dbcity.setPinyinname(pinyinName);
						dbcity.setProvincePinyin(provincePinYin);
						dbcities.add(dbcity);
					}
					break;
				case XmlPullParser.END_TAG:// 标签结束
					if ("province".equals(parser.getName())) {
						provinceName = "";
					} else if ("city".equals(parser.getName())) {

					}
					break;
				}
				// 如果xml没有结束，则导航到下一个节点
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return dbcities;
	}
}
