/*
 * Background task that decodes one map tile from local data into the WebImageCache. When no bitmap
 * results, it hands the same key to a WebImageFetchTask instead. Params come in a fixed order:
 * view, key, cache file, two tile values, zoom, the local data and the tile index.
 */
package com.ellaza.android.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import com.ellaza.android.common.MLocalDatas;
import com.ellaza.android.maps.util.DebugManager;
import com.ellaza.android.task.LocalTaskEx;

import java.io.File;

class LocalTileLoadTask extends LocalTaskEx {
    final WebImageCache cache;

    LocalTileLoadTask(WebImageCache cache) {
        this.cache = cache;
    }

    protected Void loadTile(Object... params) {
    	// After destory the task does nothing at all.
    	if (cache.mDestory) {
    		return null;
    	}
        View view = (View) params[0];
        String key = params[1].toString();
        File cacheFile = (File) params[2];
        int txi = (Integer) params[3];
        int tyi = (Integer) params[4];
        int nZoom = (Integer) params[5];
        MLocalDatas localData = (MLocalDatas) params[6];
        int nIndex = (Integer) params[7];
        byte[] bytes = localData.getTileBytes(txi, tyi, nZoom, nIndex);
        
		// Skipped when the key is already cached, so a tile is never decoded twice.
		if (!cache.containsKey(key)) {
			Bitmap bmp = null;
			if (bytes != null) {
				try {
					bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, cache.mBitmapOptions);
				} catch (OutOfMemoryError e) {
					Log.e(cache.TAG, "OutOfMemoryError LocalDataLoader....");
					// The whole memory cache is emptied. bmp stays null, so the web fetch below
					// runs.
					cache.removeAll();
				} catch (Exception e) {

				}
			}

			DebugManager.println(cache.TAG,"Load local data, "+key);

			if (bmp != null) {
				cache.put(key, bmp);
				if (view != null)
					view.postInvalidate();
				// The key leaves hsTask only here. On the fallback path the fetch task releases it
				// when it finishes.
				cache.hsTask.remove(key);
			} else {
				// 加入FetchImage线程中
				WebImageFetchTask taskFetch = new WebImageFetchTask(cache);
				taskFetch.execute(view, key, cacheFile);
				cache.vFit.add(new TaskRef(cache,taskFetch,key));
			}
		}
		return null;
    }


	@Override
	protected Object doInBackground(Object... params) {
		return loadTile(params);
	}

}
