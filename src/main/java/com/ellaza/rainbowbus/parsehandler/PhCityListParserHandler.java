/*
 * Builds the city list from the raw XML resource citylist with a pull parser, making one
 * DBCityModel for each "city" element that sits inside a "province". The province's name, group id
 * and pinyin name are held in locals from its start tag and copied onto every city until its end
 * tag clears the name. The list is created at START_DOCUMENT. On an XML or I/O error, the list
 * built so far is returned, or null if parsing failed before the list was created. The resource
 * stream is closed in the finally block.
 */
package com.ellaza.rainbowbus.parsehandler;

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

public class PhCityListParserHandler {

	public List getCityList(Context context){
		List<DBCityModel> list = null;
		String pName = "";
		String groupId = "";
		String pinyinName  = "";
		String pid = null;
		String pCode = null;
		InputStream inStream = null;
		try {
			inStream = context.getResources().openRawResource(R.raw.citylist);
			XmlPullParser xmlParserprovince = Xml.newPullParser();
			xmlParserprovince.setInput(inStream, "UTF-8");
			int eventType = xmlParserprovince.getEventType();//当前事件类型
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<DBCityModel>();
					break;
				case XmlPullParser.START_TAG:
					String prefix = xmlParserprovince.getNamespace();  
					if ("province".equals(xmlParserprovince.getName())){
						pName = xmlParserprovince.getAttributeValue(prefix,"pname");
						groupId = xmlParserprovince.getAttributeValue(prefix,"groupid");
						pinyinName = xmlParserprovince.getAttributeValue(prefix,"pinyinname");
							
					}
					// A "city" met while no province name is held is skipped.
					if (!pName.equals("")&& "city".equals(xmlParserprovince.getName())) {
						DBCityModel china = new DBCityModel();
						china.setProvinceName(pName);
						china.setGroupID(groupId);
						String name = xmlParserprovince.getAttributeValue(prefix,"name");
						String center = xmlParserprovince.getAttributeValue(prefix, "center");
						pid = xmlParserprovince.getAttributeValue(prefix,"id");
						pCode = xmlParserprovince.getAttributeValue(prefix,"code");
						String pinyin2Name = xmlParserprovince.getAttributeValue(prefix,"pinyinname");
						china.setCityName(name);
						double[] ns = {0.0, 0.0};
						// "center" is read as "lat,lon"; for example "39.90,116.40" gives lat
						// 39.90 and lng 116.40. Any other number of parts keeps 0.0 for both. A
						// part that is not a number throws NumberFormatException, which this
						// method does not catch.
						String[] resultCenter = center.split(",");
						if (resultCenter.length == 2) {
							double lat = Double.valueOf(resultCenter[0]);
							double lon = Double.valueOf(resultCenter[1]);
							ns[0] = lat;
							ns[1] = lon;
						}
						china.setLat(ns[0]);
						china.setLng(ns[1]);
						china.setpId(pid);
						china.setpCode(pCode);
						china.setPinyinname(pinyin2Name);
						china.setProvincePinyin(pinyinName);
						list.add(china);
					} 
					break;
				case XmlPullParser.END_TAG:
					// Clearing the name here stops later cities from picking up this province.
					// groupId and pinyinName keep their values but are replaced at the next
					// province start tag.
					if ("province".equals(xmlParserprovince.getName())){
						pName = "";
					} else if ("city".equals(xmlParserprovince.getName())) {
						
					}
					break;
				}
				eventType = xmlParserprovince.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return  list; 
	}
}
