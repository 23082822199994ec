/*
 * Routes vector tile cache access by layer id to a shared static array of five VectorGridCache
 * slots. The constructor fills only the slots that MapLayers.useLayer approves, each in the
 * context's cache directory. The static get, put and remove treat id -1 or an empty slot as a
 * miss, returning null or false. Callers guard them with SyncObject. updateDataVersion acts once
 * per class load through bVersionCheck.
 */
package com.ellaza.android.maps.vector.db;

import android.content.Context;

import com.ellaza.android.maps.MapViewBase;
import com.ellaza.android.maps.vector.cache.VectorGridCache;

/**
 * 
 * DataReaderVector:
 * 各图层矢量数据缓存的访问入口
 * 
 */
public class DataReaderVector {

	/**
	 * Static, so every DataReaderVector instance reads and writes the same five slots.
	 */
	private static VectorGridCache[] gridCache = new VectorGridCache[5];
	public static Object SyncObject = new Object();
	private static boolean bVersionCheck = false;

	private Context mContext = null;
	private MapViewBase view = null;

	public DataReaderVector(Context context, MapViewBase mapView) {
		mContext = context;
		view = mapView;
		
		for(int i = 0;i < gridCache.length;i++)
		{
			if(MapLayers.useLayer(i))
				gridCache[i] = new VectorGridCache(context.getCacheDir(),i);
		}
	}

	public static byte[] get(int idLayer, String key) {
		byte[] value = null;
		try {
			// Ids other than -1 must be 0..4; larger ones throw, are caught, and yield null.
			if (idLayer != -1 && gridCache[idLayer] != null) {
				value = gridCache[idLayer].get(key.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static boolean put(int idLayer, String key, byte[] value) {
		boolean nRet = false;
		try {
			if (idLayer != -1 && gridCache[idLayer] != null) {
				gridCache[idLayer].put(key, value);
				nRet = true;
			}
		} catch (Exception e) {
			nRet = false;
			e.printStackTrace();
		}
		return nRet;
	}

	public static boolean remove(int idLayer, String key) {
		boolean nRet = false;
		try {
			if (idLayer != -1 && gridCache[idLayer] != null) {
				gridCache[idLayer].remove(key);
				nRet = true;
			}
		} catch (Exception e) {
			nRet = false;
			e.printStackTrace();
		}
		return nRet;
	}

	public static void updateDataVersion() {
		// Later calls return at once, so the version update runs once per process.
		if(bVersionCheck) return;
		bVersionCheck = true;
		for (int i = 0; i < gridCache.length; i++) {
			 // Relies on the constructor having filled every slot that useLayer approves;
			 // otherwise the call throws NullPointerException.
			 if(MapLayers.useLayer(i))				 
				 gridCache[i].updateDataVersion(0, 0);
		}
	}

	public void destroy() {
		try {
			// Five matches gridCache's length.
			for (int i = 0; i < 5; i++) {
				if (gridCache[i] != null){
					gridCache[i].destory();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
