/*
 * Accepts names ending in .mvf in any letter case; LocalMapScanner uses it to list files in
 * localMapDir.
 */
package com.ellaza.rainbowbus.downloadmap;

import java.io.File;
import java.io.FilenameFilter;

class MvfFileFilter implements FilenameFilter {
	final LocalMapScanner owner;
	
	MvfFileFilter(LocalMapScanner _owner) {
		owner = _owner;
	}
	
	@Override
	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(MapDownloadManager.mvfSuffix);
	}
}
