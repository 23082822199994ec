/*
 * Walks the cache root in the background and deletes each file that the given disk policy marks
 * for ejection.
 */
package com.ellaza.android.net.cache;

import com.ellaza.android.net.AsyncTaskEx;

import java.io.File;

class CacheCleanTask extends AsyncTaskEx {
	final CacheBase cache;

	public CacheCleanTask(CacheBase cache) {
		super("CacheCleanTask");
		this.cache = cache;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return cleanCache((CacheBase.DiskCachePolicy[]) params);
	}

	/**
	 * Only the first policy is used; any exception stops the walk silently, and the task returns
	 * null.
	 */
	protected Void cleanCache(CacheBase.DiskCachePolicy... policys) {
		try {
			cleanDirectory(cache.cacheRoot, policys[0]);
		} catch (Throwable e) {
		}
		return null;
	}

	/**
	 * Directories are only descended into and never deleted, so emptied folders stay.
	 */
	void cleanDirectory(File dir, CacheBase.DiskCachePolicy policy) {
		if (dir.isDirectory()) {
			String[] list = dir.list();
			for (int i = 0; i < list.length; i++) {
				File temp = new File(dir, list[i]);
				cleanDirectory(temp, policy);
			}
		} else {
			if (policy.eject(dir)) {
				dir.delete();
			}
		}
	}
}
