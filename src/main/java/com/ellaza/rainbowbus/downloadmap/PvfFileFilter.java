/*
 * Accepts names ending in .pvf or .down, ignoring case; LocalMapScanner uses it to list packages
 * and partial downloads in scanDir.
 */
package com.ellaza.rainbowbus.downloadmap;

import java.io.File;
import java.io.FilenameFilter;

class PvfFileFilter implements FilenameFilter {
	final LocalMapScanner owner;
	
	PvfFileFilter(LocalMapScanner _owner) {
		owner = _owner;
	}
	
	@Override
	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(
				MapDownloadManager.pvfSuffix)
				|| name.toLowerCase().endsWith(".down");
	}
}
