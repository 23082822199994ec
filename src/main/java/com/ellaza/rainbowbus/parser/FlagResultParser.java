/*
 * Reduces a plain-text reply to the string "1" or "0" after first running the parent's parse.
 */
package com.ellaza.rainbowbus.parser;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 解析返回结果为 0或1 的解析器
 *
 */
public class FlagResultParser extends CityNameHandler {

	@Override
	public Object parse(ByteArrayOutputStream baos,List param, String tag) {
		super.parse(baos, param, tag);
		String resultString = "0";
		try {
			// Only a body equal to "1", ignoring case, counts as a flag; "1 " or "1\n" yields "0".
			if (baos.toString().equalsIgnoreCase("1")) {
				resultString = "1";
			} else {
				resultString = "0";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return resultString;
	}

}
