package com.ellaza.android.net.cache;

import java.io.File;

class AgeDiskCachePolicy implements CacheBase.DiskCachePolicy {
	// Ejects files last modified more than a day ago
	@Override
	public boolean eject(File file) {
		// 86400000 ms = 24 × 60 × 60 × 1000.
		return System.currentTimeMillis() - file.lastModified() > 86400000L;
	}
}
