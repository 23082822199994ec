/*
 * Base cache for web overlay data that builds missing entries through the subclass's create
 * method. get returns the value CacheBase already holds for the key; otherwise it calls create
 * with mode 1 and returns that result without storing it. forceLoad always rebuilds: it drops the
 * current entry and puts a freshly created one under the same key. The caller must supply the full
 * map context that create needs.
 */
package com.ellaza.android.web;

import com.ellaza.android.cache.CacheBase;
import com.ellaza.android.cache.CacheBase.DiskCachePolicy;
import com.ellaza.android.common.DataUpdateListener;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.WebOverlayManager;
import com.ellaza.android.maps.WebOverlayManager.PWebOverlayType;

import java.io.File;

public abstract class PWebAsyncCache extends CacheBase {
	
	/**
	 * Passes the cache root, disk policy and capacity straight to CacheBase.
	 */
	public PWebAsyncCache(File cacheRoot, DiskCachePolicy diskCachePolicy,
			int capacity) {
		super(cacheRoot, diskCachePolicy, capacity);
	}
	
	/**
	 * 添加数据获取时更新的监听器.
	 */
	public void addListener(DataUpdateListener listener) {
		
	}
	
	/**
	 * 实例化指定{@code key}代表的实例.
	 * @param key 指定实例的键.
	 * @return 根据指定{@code key}创建的实例对象.
	 */
	protected abstract Object create(WebOverlayManager mWebOverlay, Object key, int mode,
			PWebOverlayType type, MapView mmapView, int coordinateX,
	        int coordinateY, int mZoomLevel, int mapCenterLon, int mapCenterLat);
	
	
	/**
	 * 强制刷新实例.
	 * <p>
	 * 该方法实现的是重新加载, 替换旧实例, 而不是重置旧实例.
	 * @param key 待加载数据的键.
	 */
	public void forceLoad(WebOverlayManager mWebOverlay, Object key, int mode, PWebOverlayType type,
			MapView mapView, int coordinateX, int coordinateY, int z,
			int mapCenterLon, int mapCenterLat) {
		super.remove(key);
		super.put(key, create(mWebOverlay, key, mode, type, mapView, coordinateX, coordinateY, z, mapCenterLon, mapCenterLat));
	}
	
	/**
	 * 通过键获取实例.
	 */
	public Object get(WebOverlayManager mWebOverlay, Object key, PWebOverlayType type, MapView mmapView,
			int coordinateX, int coordinateY, int mZoomLevel, int mapCenterLon,
			int mapCenterLat) {
		Object value = super.get(key);
		if (value != null) {
			return value;
		}
		return create(mWebOverlay, key, 1, type, mmapView, coordinateX, coordinateY, mZoomLevel, mapCenterLon, mapCenterLat);
	}

}
