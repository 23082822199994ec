/*
 * Saves a downloaded subway zip as temp.zip in AppConfig.subwayDirectory, but only when the
 * request parameters hold a "city" key. The first such parameter names the city on the returned
 * OUTDownSubway. down becomes true only if the bytes were written without an error. Without a city
 * parameter, nothing is saved, the stream is closed, and an OUTDownSubway with no city is
 * returned.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.jsonobject.OUTDownSubway;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PhDownSubwayZipParserHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream bos, List ps,
			String url) {
		OUTDownSubway outDownSubway = new OUTDownSubway();
		// Every element of ps is treated as a KeyValuePair; an element of another type throws
		// ClassCastException, which is not caught here.
		for (KeyValuePair keyValuePair : (List<KeyValuePair>) ps) {
			if (keyValuePair.getKey().equals("city")) {
				outDownSubway.setCityName(keyValuePair.getValue());
				String path = AppConfig.subwayDirectory;
				// Each download writes the same file name, so it replaces whatever zip the
				// previous download left.
				File fileName = new File(path, "temp" + ".zip");
				if (!fileName.getParentFile().exists()) {
		        	 fileName.getParentFile().mkdirs();
		         }
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(fileName);
					out.write(bos.toByteArray());
					outDownSubway.setDown(true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Throwable e) {
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return outDownSubway;
			}
		}
		try {
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return outDownSubway;
	}

}
