/*
 * Saves a downloaded subway archive as temp.zip under CacheConfig.subwayCacheDataPath and reports
 * the outcome in an OUTDownSubway carrying the requested city.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.OUTDownSubway;
import com.ellaza.rainbowbus.net.RequestParam;
import com.ellaza.rainbowbus.util.CacheConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class SubwayDownloadParser extends CityNameHandler {
	@Override
	public Object parse(ByteArrayOutputStream baos, List param,
			String tag) {
		OUTDownSubway outDownSubway = new OUTDownSubway();
		FileOutputStream fileOutputStream;
		// param must hold RequestParam items; only the first parameter named "city" triggers the
		// save, and without one nothing is written and the down flag is never set.
		for (RequestParam requestParam : (List<RequestParam>) param) {
			if (requestParam.getName().equals("city")) {
				outDownSubway.setCityName(requestParam.getValue());
				File mZipFile = new File(CacheConfig.subwayCacheDataPath,
						"temp.zip");
				File file = mZipFile.getParentFile();
				if (!file.exists()) {
					file.mkdirs();
				}
				try {
					fileOutputStream = new FileOutputStream(mZipFile);
					try {
						fileOutputStream.write(baos.toByteArray());
					} finally {
						fileOutputStream.close();
					}
					// The down flag is set only after the bytes are written and the stream is
					// closed; each download overwrites the same temp.zip.
					outDownSubway.setDown(true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return outDownSubway;
			}
		}
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return outDownSubway;
	}
}
