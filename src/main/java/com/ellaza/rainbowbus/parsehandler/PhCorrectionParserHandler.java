/*
 * Returns "1" when the whole body text equals "1", ignoring case, and "0" otherwise. There is no
 * trimming, so "1\n" gives "0". The base handle runs first and its result is ignored.
 */
package com.ellaza.rainbowbus.parsehandler;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class PhCorrectionParserHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream bos, List ps,    
			String url) {
		super.handle(bos, ps, url);
		String result ="0";//默认是失败
		try {
			String message =bos.toString();
			if (message.equalsIgnoreCase("1")) {
				result = "1";
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "0";
		}
		return result;
	}

	
	
	
}
