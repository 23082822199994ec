package com.ellaza.rainbowbus.city;

import com.ellaza.rainbowbus.parsehandler.PhAroundStationParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhPassLineMatchParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhStationParserHandler;

import java.util.List;

/**
 * 从保存的站点数据中取出经过该站的线路
 */
public class PassLineQuery {

	/**
	 * The saved text may come from the keyword, nearby or pass-line answer, so the three parsers
	 * are tried in that order until one gives lines.
	 */
	public static List query(String source, String cityName) {
		List passLines = PhStationParserHandler.getPassLines(source, cityName);
		if (passLines == null || passLines.size() == 0) {
			passLines = PhAroundStationParserHandler.getPassLines(source, cityName);
		}
		if (passLines == null || passLines.size() == 0) {
			passLines = PhPassLineMatchParserHandler.getPassLines(source, cityName);
		}
		return passLines;
	}
}
