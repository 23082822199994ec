package com.ellaza.android.net.cache;

import java.io.File;

/**
 * 内存缓存（按最近使用淘汰，最多maxSize项）加硬盘缓存目录；创建时按策略清理硬盘上的旧文件
 */
public abstract class CacheBase {

	/** 判断硬盘缓存文件是否应删除 */
	public interface DiskCachePolicy {
		boolean eject(File file);
	}

	File cacheRoot;
	int maxSize;
	private final LruCacheMap memory;

	protected CacheBase(File root, DiskCachePolicy policy, int maxSize) {
		this.maxSize = maxSize;
		memory = new LruCacheMap(this, maxSize, 0.75f, true);
		cacheRoot = root;
		if (root != null && policy != null) {
			new CacheCleanTask(this).execute(new DiskCachePolicy[] { policy });
		}
	}

	public synchronized Object get(Object key) {
		return memory.get(key);
	}

	public synchronized void put(Object key, Object value) {
		memory.put(key, value);
	}

	public synchronized void removeAll() {
		memory.clear();
	}

	public File getCacheRoot() {
		return cacheRoot;
	}

	public void setCacheRoot(File root) {
		cacheRoot = root;
	}

	/** 1: 在内存缓存中；3: 不在内存缓存中 */
	public int getStatus(Object key) {
		return get(key) != null ? 1 : 3;
	}
}
