/*
 * Builds OUTLine route objects from JSON. parseOutLine maps one route object, with its name,
 * opposite name, common name and one block of eleven timetable and fare strings per direction,
 * into an OUTLine. parse decodes a response stream, stores its "city" in the city field inherited
 * from CityNameHandler, and passes each element of "routes.item" through parseOutLine, stamping
 * that city on every line. Errors are printed or silently caught, so callers get partial objects
 * or lists instead of exceptions.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.OUTLine;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutLineParser extends CityNameHandler {

	/**
	 * Every key is read before any setter on outLine runs. A missing key in either information
	 * block therefore leaves the returned OUTLine without name or information. Only the source is
	 * set, because setSource sits outside the try and runs even when parsing failed.
	 */
	public static OUTLine parseOutLine(String json) {
		OUTLine outLine = new OUTLine();
		try {
			JSONObject jObject = new JSONObject(json);
			String name = jObject.getString("name");
			String oppositeName = jObject.getString("oppositeName");
			String commonName = jObject.getString("commonName");
			
			JSONObject informations = jObject.getJSONObject("information");
			String interval_time = informations.getString("interval_time");
			String rush_time = informations.getString("rush_time");
			String dest_time = informations.getString("dest_time");
			String month_ticket = informations.getString("month_ticket");
			String company = informations.getString("company");
			String rule = informations.getString("rule");
			String air_conditioner = informations.getString("air_conditioner");
			String length = informations.getString("length");
			String card = informations.getString("card");
			String carfare = informations.getString("carfare");
			String orig_time = informations.getString("orig_time");
			// Each Information is built fully before being attached, and it is attached only at
			// the end. A failure while reading the opposite block therefore also drops the
			// already-built first block.
			OUTLine.Information information = new OUTLine.Information();
			information.setInterval_time(interval_time);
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
			
			JSONObject oppositeInformations = jObject.getJSONObject("oppositeInformation");
			String oppositeinterval_time = oppositeInformations.getString("interval_time");
			String oppositerush_time = oppositeInformations.getString("rush_time");
			String oppositedest_time = oppositeInformations.getString("dest_time");
			String oppositemonth_ticket = oppositeInformations.getString("month_ticket");
			String oppositecompany = oppositeInformations.getString("company");
			String oppositerule = oppositeInformations.getString("rule");
			String oppositeair_conditioner = oppositeInformations.getString("air_conditioner");
			String oppositelength = oppositeInformations.getString("length");
			String oppositecard = oppositeInformations.getString("card");
			String oppositecarfare = oppositeInformations.getString("carfare");
			String oppositeorig_time = oppositeInformations.getString("orig_time");
			OUTLine.Information oppositeinformation = new OUTLine.Information();
			oppositeinformation.setInterval_time(oppositeinterval_time);
			oppositeinformation.setResh_time(oppositerush_time);
			oppositeinformation.setDest_time(oppositedest_time);
			oppositeinformation.setMonth_ticket(oppositemonth_ticket);
			oppositeinformation.setCompany(oppositecompany);
			oppositeinformation.setRule(oppositerule);
			oppositeinformation.setAir_conditioner(oppositeair_conditioner);
			oppositeinformation.setLength(oppositelength);
			oppositeinformation.setCard(oppositecard);
			oppositeinformation.setCarfare(oppositecarfare);
			oppositeinformation.setOrig_time(oppositeorig_time);
			
			outLine.setLineName(name);
			outLine.setCommonName(commonName);
			outLine.setOppositeName(oppositeName);
			outLine.setInformation(information);
			outLine.setOppositeInformation(oppositeinformation);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// other failures are ignored; the line built so far is returned
		}
		outLine.setSource(json);
		return outLine;
	}

	@Override
	public Object parse(ByteArrayOutputStream byteArrayOutputStream, List requestParams, String cachedTag) {
		List<OUTLine> list = new ArrayList<OUTLine>();
		try {
			String jsonString = new String(byteArrayOutputStream.toByteArray(), "utf-8");
			JSONObject jObject = new JSONObject(jsonString);
			// "city" is read first. A response without it throws, the Throwable catch swallows the
			// error, and an empty list comes back. The inherited field keeps whatever value an
			// earlier call left on this instance.
			city = jObject.getString("city");
			JSONObject routes = jObject.getJSONObject("routes");
			JSONArray jsonArray = routes.getJSONArray("item");
			for (int i = 0; i < jsonArray.length(); i++) {
				// This fresh OUTLine is replaced at once by the one parseOutLine returns.
				// parseOutLine re-parses the element's string form and catches its own parse
				// errors, so a malformed route still enters the list, carrying only its source and
				// the city.
				OUTLine outLine= new OUTLine();
				JSONObject n = jsonArray.getJSONObject(i);
				outLine = parseOutLine(n.toString());
				outLine.setCityName(city);
				list.add(outLine);
			}
			byteArrayOutputStream.close();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (Throwable e) {
			// other failures are ignored; the lines parsed so far are returned
		}
		return list;
	}

}
