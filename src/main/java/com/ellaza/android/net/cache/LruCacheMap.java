/*
 * Keeps a LinkedHashMap bounded by the shared CacheBase's maxSize, which is read on every
 * insertion. With accessOrder true, the entry evicted is the least recently accessed one.
 */
package com.ellaza.android.net.cache;

import java.util.LinkedHashMap;
import java.util.Map;

class LruCacheMap extends LinkedHashMap {

	final CacheBase cacheBase;

	LruCacheMap(CacheBase cacheBase, int initialCapacity, float loadFactor,
			boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
		this.cacheBase = cacheBase;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		// 如果当前的size 超过最大的maxSize
		// 就应该要进行删除，并且返回true
		// 是否已经达到最大的支持数量
		boolean reachMax = size() > this.cacheBase.maxSize;
		// A true result makes LinkedHashMap drop the eldest entry after a put. Only one entry goes
		// per insertion, so size settles at maxSize + 0.
		return reachMax;
	}

}
