package com.ellaza.android.cache;

import android.view.View;

import com.ellaza.android.common.DataUpdateListener;
import com.ellaza.android.common.MLocalDatas;

import java.io.File;

/**
 * AsyncCache
 * 异步缓存用于自动通过异步请求数据来获取相关的内容
 * 继承自CacheBase，支持缓存内同步相关操作
 */
public abstract class AsyncCache extends CacheBase {
	/**
	 * 构造方法可以设置磁盘独立目录、策略及磁盘空间
	 * @param directory 磁盘空间
	 * @param policy 磁盘策略
	 * @param diskSize 磁盘空间大小
	 */
	public AsyncCache(File directory, DiskCachePolicy policy, int diskSize) {
		super(directory,policy,diskSize);
	}

	/**
	 * Does nothing here, so listeners are dropped unless a subclass overrides it.
	 */
	public void addListener(DataUpdateListener listener) {
	}
	
	/**
	 * 异步请求数据，具体策略由请求者决定
	 * @param key 异步请求key
	 */
	protected abstract Object create(View view, Object key, int networkType, int lon, int lat, int level, boolean chooseProxy, MLocalDatas mold);
	
	/**
	 * 强制推送缓存内数据
	 * @param key 缓存内数据key
	 */
	public void forceLoad(View view, Object key, int networkType) {
		forceLoad(view, key, networkType, 0, 0, 0);
	}
	
	/**
	 * 强制推送缓存内数据
	 * @param key 缓存内数据key
	 */
	public void forceLoad(View view, Object key, int networkType, int lon, int lat, int level) {
		// Drops the old entry first, then stores whatever create returns, even a placeholder
		// object.
		super.remove(key);
		super.put(key, create(view, key, networkType, lon, lat, level, false, null));
	}

	/**
	 * 获取缓存内数据
	 * @param key 缓存内数据key
	 */
	public Object get(View view, Object key) {
		// Zero position and level, no proxy and no local data.
		return get(view, key, 0, 0, 0, false, null);
	}

	/**
	 *  获取缓存内数据
	 * @param key 缓存内数据key
	 */
	public Object get(View view, Object key, int lon, int lat, int level, boolean chooseProxy, MLocalDatas mold) {
		Object object = super.get(key);
		// On a miss, create runs with networkType 1. The result is not stored here, so storing is
		// left to create.
		if (object == null) {
			object = create(view, key, 1, lon, lat, level, chooseProxy, mold);
		}
		return object;
	}
}
