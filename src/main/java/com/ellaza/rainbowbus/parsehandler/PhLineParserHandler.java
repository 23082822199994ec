/*
 * Parses a bus line query response into a list of OUTLine objects, one per element of the "item"
 * array under "routes". handle decodes the bytes, records the response's "city", and passes each
 * element as JSON text to getOutLine. getOutLine fills the forward and opposite-direction
 * Information blocks and keeps the raw text as the line's source. The city is then stamped on each
 * line after getOutLine returns.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.OUTLine;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线路查询结果解析类
 */
public class PhLineParserHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream byteArrayOutputStream,
			List paramsList, String url) {

		// Returned even on failure: an exception partway through leaves the lines added so far,
		// and a failure before the loop gives an empty list.
		List<OUTLine> mOutLines = new ArrayList<OUTLine>();
		try {
			try {
				String json = new String(byteArrayOutputStream.toByteArray(),
						"utf-8");
				JSONObject mJSONObject = new JSONObject(json);
				// Stored in the inherited cityName field, which PhLineSuggestParserHandler also
				// reads.
				cityName = mJSONObject.getString("city");
				JSONArray mJSONArray = mJSONObject.getJSONObject("routes")
						.getJSONArray("item");
				for (int i = 0; i < mJSONArray.length(); i++) {
					OUTLine mOutLine = new OUTLine();
					JSONObject mLineInfo = mJSONArray.getJSONObject(i);
					// Each element is turned back into text because getOutLine takes a string, and
					// that string also becomes the line's source.
					mOutLine = getOutLine(mLineInfo.toString());
					mOutLine.setCityName(cityName);

					mOutLines.add(mOutLine);
				}
				// Closed only when the whole loop completes.
				byteArrayOutputStream.close();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (Throwable throwable) {
		}
		return mOutLines;
	}

	/**
	 * 解析单条线路
	 */
	public static OUTLine getOutLine(String line_info) {
		// getOutLine never throws and never returns null, because it catches everything itself.
		OUTLine out = new OUTLine();
		try {
			// All fields are applied only at the end, so a missing key in either information block
			// returns an OUTLine whose only set value is the source text.
			JSONObject pObject = new JSONObject(line_info);
			String name = pObject.getString("name");
			String oppositeName = pObject.getString("oppositeName");
			String commonName = pObject.getString("commonName");
			JSONObject info = pObject.getJSONObject("information");
			String interval_time = info.getString("interval_time");
			String rush_time = info.getString("rush_time");
			String dest_time = info.getString("dest_time");
			String month_ticket = info.getString("month_ticket");
			String company = info.getString("company");
			String rule = info.getString("rule");
			String air_conditioner = info.getString("air_conditioner");
			String length = info.getString("length");
			String card = info.getString("card");
			String carfare = info.getString("carfare");
			String orig_time = info.getString("orig_time");

			OUTLine.Information information = new OUTLine.Information();
			information.setInterval_time(interval_time);
			// rush_time goes through setResh_time.
			information.setResh_time(rush_time);
			information.setDest_time(dest_time);
			information.setMonth_ticket(month_ticket);
			information.setCompany(company);
			information.setRule(rule);
			information.setAir_conditioner(air_conditioner);
			information.setLength(length);
			information.setCard(card);
			information.setCarfare(carfare);
			information.setOrig_time(orig_time);
			// 解析反向线路
			JSONObject oppositeInfo = pObject
					.getJSONObject("oppositeInformation");
			
			// The opposite-direction block is read with the same eleven keys as "information", and
			// all of them are required.
			String oppositeInterval_time = oppositeInfo
					.getString("interval_time");
			String oppositeRush_time = oppositeInfo.getString("rush_time");
			String oppositeDest_time = oppositeInfo.getString("dest_time");
			String oppositeMonth_ticket = oppositeInfo.getString("month_ticket");
			String oppositeCompany = oppositeInfo.getString("company");
			String oppositeRule = oppositeInfo.getString("rule");
			String oppositeAir_conditioner = oppositeInfo
					.getString("air_conditioner");
			String oppositeLength = oppositeInfo.getString("length");
			String oppositeCard = oppositeInfo.getString("card");
			String oppositeCarfare = oppositeInfo.getString("carfare");
			String oppositeOrig_time = oppositeInfo.getString("orig_time");

			OUTLine.Information oppositeInformation = new OUTLine.Information();
			oppositeInformation.setInterval_time(oppositeInterval_time);
			oppositeInformation.setResh_time(oppositeRush_time);
			oppositeInformation.setDest_time(oppositeDest_time);
			oppositeInformation.setMonth_ticket(oppositeMonth_ticket);
			oppositeInformation.setCompany(oppositeCompany);
			oppositeInformation.setRule(oppositeRule);
			oppositeInformation.setAir_conditioner(oppositeAir_conditioner);
			oppositeInformation.setLength(oppositeLength);
			oppositeInformation.setCard(oppositeCard);
			oppositeInformation.setCarfare(oppositeCarfare);
			oppositeInformation.setOrig_time(oppositeOrig_time);

			out.setLineName(name);
			out.setCommonName(commonName);
			out.setOppositeName(oppositeName);
			out.setInformation(information);
			out.setOppositeInformation(oppositeInformation);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		// Set outside the try, so the raw element text is kept even when parsing failed.
		out.setSource(line_info);
		return out;
	}
}
