/*
 * Declares the contract a map tile image cache offers: fetch a tile bitmap by key, draw a cached
 * image onto a canvas, register update listeners, and manage entries by size, presence, touch,
 * reset and removal.
 */
package com.ellaza.android.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ellaza.android.common.DataUpdateListener;
import com.ellaza.android.common.MLocalDatas;

public interface BaseMapCacheHandle {
	
	public void destory();

	public Bitmap getTile(View view, String key, int lon, int lat, int level,
			boolean chooseProxy);

	public void checkMemory();

	public void clear();

	public void addListener(DataUpdateListener listener);

	public void clearCache();

	/**
	 * Returns whether the image was ready; implementations may ignore any of the position, size or
	 * cache-update arguments.
	 */
	public boolean handleImageView(View mv, Canvas canvas, int imgNum, int x, int y, int w,
			int h, boolean needCache, String url, int lon, int lat, int level,
			boolean updateCache, MLocalDatas mold, boolean chooseProxy);

	public void reset();

	public void touch(String key);

	public int size();

	public boolean containsKey(String key);

	public void removeAll();


}
