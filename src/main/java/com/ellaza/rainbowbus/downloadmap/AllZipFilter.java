/*
 * Accepts any file name containing all.zip, so _all.zip also matches.
 */
package com.ellaza.rainbowbus.downloadmap;

import java.io.File;
import java.io.FilenameFilter;

class AllZipFilter implements FilenameFilter {
	
	@Override
	public boolean accept(File dir, String name) {
		return name.contains("all.zip");
	}
}
