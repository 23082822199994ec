/*
 * Contract for turning buffered response bytes plus request parameters into a result.
 */
package com.ellaza.rainbowbus.parser;

import java.io.ByteArrayOutputStream;
import java.util.List;

public interface ByteStreamParser {
	
	public Object parse(ByteArrayOutputStream baos, List param);
	
}
