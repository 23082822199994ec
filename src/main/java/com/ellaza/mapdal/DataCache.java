/*
 * Per-module byte cache kept on storage, with each module name mapped to a DataCacheImp that does
 * the file work. init builds the map from the subdirectories of the cache root, and put adds a
 * module on first use. get drops entries whose stored expiry has passed, while destroy and
 * destroyOldCache delete files. All state is static, so init has to run before the other calls,
 * and cleanup ends the session.
 */
package com.ellaza.mapdal;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <b>Data Cache.</b>
 */
public class DataCache {
    private static final String TAG = "[DataCache]";  

    /**
     * Expressed in seconds and passed to deleteOldFiles by destroyOldCache.
     */
    private static final long CACHE_LIMIT = 604800L; // Seven days = 60 * 60 * 24 * 7(seconds).

    /**
     * Maps a module name to its DataCacheImp. It is null before init and after cleanup; get, put,
     * remove and destroy catch the resulting exception and return a default, while contains does
     * not.
     */
    static ConcurrentHashMap mDataCacheMap = null;
    
    public static Object SynObject = new Object();

    // Available methods.
    public static void cleanup() {
        try {
            // Each module's entries are cleared before the map itself is emptied and set to null,
            // so no call reaches a module until init runs again.
            for(Object o :  mDataCacheMap.values()) {
                DataCacheImp dataCache = (DataCacheImp)o;
                dataCache.clear();
            }
        } catch(Exception e) {

        }
        mDataCacheMap.clear();
        mDataCacheMap = null;
    }

    public static boolean contains(String module, String key) {
    	DataCacheImp dataCache = (DataCacheImp)mDataCacheMap.get(module);
    	boolean result = false;
    	if(dataCache != null) {
    		result = dataCache.contains(key);
    	}
    	return result;
    }
    
    public static void destroy() {
        try {
            for(Object o : mDataCacheMap.values()) {
                DataCacheImp dataCache = (DataCacheImp)o;
                dataCache.deleteAllFiles();
            }
        } catch(Exception e) {
        }
    }

    public static void destroy(String module) {
        try {
			DataCacheImp dataCache = (DataCacheImp)mDataCacheMap.get(module);
			if(dataCache != null) {
				dataCache.deleteAllFiles();
			}
        } catch(Exception e) {
        }
    }
    
    public static void destroyOldCache() {
        // The field is read once here, so the background thread keeps the map it started with even
        // if cleanup later sets the field to null. A null map ends the thread at once.
        final ConcurrentHashMap map = mDataCacheMap;
        new Thread(new Runnable() {
            public void run() {
                if(map == null) {
                    return;
                }
                for(Object o : map.values()) {
                    DataCacheImp dataCache = (DataCacheImp)o;
                    dataCache.deleteOldFiles(CACHE_LIMIT);
                }
            }
        }).start();
    }
    
    public static byte[] get(String module, String key) {
    	DataCacheImp.CacheData cacheData = null;
    	try {
    		DataCacheImp dataCache = (DataCacheImp)mDataCacheMap.get(module);
			if(dataCache != null) {
				cacheData = dataCache.getContent(key);
				if(cacheData != null) {
					long currentTime = System.currentTimeMillis() / 1000;
					// cacheLimit is compared with the current epoch time in seconds, so it is an
					// absolute expiry. With cacheLimit 1000 and now 1001, the file is deleted and
					// null is returned.
					if(cacheData.cacheLimit < currentTime) {
				       	dataCache.deleteFile(key);
				       	cacheData = null;
					}
				}
			}
    	} catch(Exception e) {
    	}
        return cacheData == null ? null : cacheData.data;
    }

    public static void init(Context context) {
    	mDataCacheMap = new ConcurrentHashMap();
        File rootDir = new File(DataCacheEnvironment.getCacheRoot());
        // A root that does not exist yet is created and the map stays empty, so modules then
        // appear only through put.
        if(!rootDir.exists()) {
            rootDir.mkdirs();
        } else {
        	File [] files = rootDir.listFiles(new FileFilter() {
				public boolean accept(File file) {
					return file.isDirectory();
				}
        	});
        	if(files != null) {
	        	for(int i = 0; i < files.length; i++) {
	           		String module = files[i].getName();
            		// Mounted external storage hosts the module; otherwise it falls back to the
            		// app's cache directory.
            		if(DataCacheEnvironment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		            	DataCacheImp dataCache = new DataCacheImp(DataCacheEnvironment.getExternalStorageDirectory(), module);
		            	mDataCacheMap.put(module, dataCache);
		            } else {
		            	DataCacheImp dataCache = new DataCacheImp(context.getCacheDir(), module);
		                mDataCacheMap.put(module, dataCache);
		            }
		        }
	    	}
        }
    }

    public static boolean put(String module, String key, byte[] data, long cacheLimit) {
    	boolean result = false;
    	try {
    		DataCacheImp dataCache = (DataCacheImp)mDataCacheMap.get(module);
    		// An unknown module is created on the external storage directory without checking that
    		// storage's state.
    		if(dataCache == null) {
    			dataCache = new DataCacheImp(DataCacheEnvironment.getExternalStorageDirectory(), module);
    			mDataCacheMap.put(module, dataCache);
    		}
            dataCache.saveFile(key, data, cacheLimit);
            result = true;
    	} catch(Exception e) {
    	}
        return result;
    }
    
    public static boolean remove(String module, String key) {
    	boolean result = false;
    	try {
			DataCacheImp dataCache = (DataCacheImp)mDataCacheMap.get(module);
			if(dataCache != null) {
				dataCache.deleteFile(key);
			}
            // Reports true even when the module is absent; it is false only if an exception was
            // thrown.
            result = true;
    	} catch(Exception e) {
    	}
        return result;
    }
    
}
