/*
 * Contract for response parsers whose handle also receives an http flag.
 */
package com.ellaza.rainbowbus.parsehandler;

import java.io.ByteArrayOutputStream;
import java.util.List;

public interface IUserParsherHandler {
	Object handle(ByteArrayOutputStream baos, List requ, String revType, boolean http);
}
