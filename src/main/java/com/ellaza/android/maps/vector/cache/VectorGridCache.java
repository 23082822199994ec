/*
 * Stores vector tile bytes by string key in one VFSServices store per layer, named
 * "CMapsVectorCaches" plus the layer index under the given directory. Every method is synchronized
 * on the instance, and exceptions are printed and swallowed, so get returns null when the store
 * fails or is missing.
 */
package com.ellaza.android.maps.vector.cache;

import com.ellaza.vfs.DVFSServicesImpl;
import com.ellaza.vfs.VFSServices;

import java.io.File;

/**
 * 
 * VectorGridCache:
 * 矢量网格缓存
 * 
 */
public class VectorGridCache {
	public static final boolean USE_CACHE = true;

	private VFSServices vfss = null;
	private int idLayer = 0;
	
	public VectorGridCache(File path_,int idx)
	{
		try
		{
			idLayer = idx;
			// If construction throws, vfss stays null; get, put and remove then hit a caught
			// NullPointerException, and get returns null.
			vfss = new DVFSServicesImpl(path_,"CMapsVectorCaches" + idLayer);
		}
		catch(Exception e)
		{
		    e.printStackTrace();
		}
	}

	public synchronized void destory() {
		if (vfss != null)
			vfss.close();
	}
	
	public synchronized byte[] get(String key) {
		byte[] value = null;
		try {
			value = vfss.getContent(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public synchronized void put(String key, byte[] value) {
		try {
			// Null or empty values are silently not stored.
			if(value != null && value.length != 0)
				vfss.saveFile(key, value,0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void remove(String key) {
		try {
			vfss.deleteFile(key);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	public synchronized void updateDataVersion(int iSpanTime,long tTotalSize)
	{
		// The cast holds because the constructor only ever creates a DVFSServicesImpl.
		if (vfss != null)
			((DVFSServicesImpl)vfss).updateDataVersion(iSpanTime, tTotalSize);
	}
}
