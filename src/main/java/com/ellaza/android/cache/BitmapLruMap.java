/*
 * Size-bounded LinkedHashMap whose eviction hook also reports removed bitmaps to the owning
 * CacheBase and frees their pixels.
 */
package com.ellaza.android.cache;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

class BitmapLruMap extends LinkedHashMap {
    final CacheBase cache;

    BitmapLruMap(CacheBase cache, int initialCapacity, float loadFactor, 
    		boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        this.cache = cache;
    }

    @Override protected boolean removeEldestEntry(Map.Entry entry) {
    	boolean bRet = false;
        // LinkedHashMap calls this after each insertion. Once the size passes cache.maxSize, the
        // eldest entry is dropped whatever its value. A Bitmap value is also passed to
        // internal_remove and recycled, except TransBackground and bitmaps that are already
        // recycled.
        if (size() > cache.maxSize) {
        	// 如果要求bitmap被删除，则删除并清空
	    	if (entry.getValue() instanceof Bitmap) {
	    		Bitmap bmp = (Bitmap)entry.getValue();
	        	// 将背景图片保留
	    		try {
    				cache.internal_remove(entry.getKey());
	    			if (bmp == CacheBase.TransBackground || bmp.isRecycled()) {
	    				// 透明图片和已经被回收的图片不能清空
	    			} else {
		    			bmp.recycle();
	    			}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
			}
        	bRet = true;
        }
        return bRet;
    }

}
