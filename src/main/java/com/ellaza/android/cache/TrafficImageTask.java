/*
 * Background download of one traffic overlay image for TWebImageCache. The key is appended to
 * Configs.trafficCurrentHost and fetched through RadioDataProvider. A byte payload is decoded into
 * the cache, announced through postUpdates, redrawn and written raw to the cache file. An empty
 * answer with status 200 or 404 caches the transparent TransBackground instead. Every path through
 * the try, early return included, ends by removing the key from cache.hsTask.
 */
package com.ellaza.android.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import com.ellaza.android.maps.net.RadioDataProvider;
import com.ellaza.android.maps.util.Configs;
import com.ellaza.android.task.AsyncTaskEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

class TrafficImageTask extends AsyncTaskEx {
    final TWebImageCache cache;

    TrafficImageTask(TWebImageCache cache) {
        this.cache = cache;
    }

    protected Void fetchImage(Object... params) {
        // Returns at once when cache.mDestory is set.
        if (cache.mDestory) {
            return null;
        }
        View view = (View) params[0];
        String key = params[1].toString();
        File cacheFile = (File) params[2];
    
        byte[] datas = null;
    	boolean bRedraw = false;
        try {
        	RadioDataProvider rdp = new RadioDataProvider(cache.mContext, 0, 1);
    		rdp.setRequestUrl(Configs.trafficCurrentHost + key);
    		Object obj = rdp.getData();
    		
    		if (obj != null && obj instanceof byte[]) {
    			datas = (byte[])obj;
    			
    			// Only a key not yet cached is stored, redrawn and written to disk. If another
    			// task filled it first, nothing more happens.
    			if (!cache.containsKey(key)) {
        			Bitmap bmp = 
                            TWebImageCache.TransBackground;
    			
        			// Payloads of 160 bytes or fewer are not decoded and stay TransBackground. For
        			// example, a 120-byte reply caches the transparent tile, yet its bytes are
        			// still written to the cache file below.
        			if (datas.length > 160) {
        				bmp = BitmapFactory.decodeByteArray(datas, 0, 
        						datas.length, cache.mBitmapOptions);
        			}
        			
    				cache.put(key, bmp);
    				bRedraw = true;
        		}
    			
    			if (bRedraw) {
        			cache.postUpdates(key);
                    if (view != null)
                        view.postInvalidate();
        			
                    if (cacheFile != null){
                    	// 直接PUT到文件中?
                    	OutputStream outputStream = null;
                    	long write_s = System.currentTimeMillis();
            			try {
            				outputStream = new FileOutputStream(cacheFile);
            				outputStream.write(datas);
            			} catch (Exception e) {
            				e.printStackTrace();
            				// A failed write deletes the partial file, leaving only the memory
            				// copy.
            				cacheFile.delete();
            			} finally {
            				if (outputStream != null) {
            					try {
            						outputStream.close();
            					} catch (Exception e) {
            						e.printStackTrace();
            					}
            				}
            			}
            			System.out.println("[writePng][" + 
            					datas.length + "@" + 
								(System.currentTimeMillis() - write_s) +
								"]" + 
								key);
                    }
    			}
    		} else {
    			// Any other status leaves the key uncached. This return still passes through
    			// finally, so the key leaves hsTask.
    			if (rdp.getStatusCode() == 200 || 
    					rdp.getStatusCode() == 404) {
    				if (!cache.containsKey(key)) {
            			Bitmap bmp = 
                                TWebImageCache.TransBackground;
        				cache.put(key, bmp);
        				bRedraw = true;
            		}
    				if (bRedraw && view != null)
    					view.postInvalidate();
    			} else {
    				return null;
    			}
    		}
        }catch (OutOfMemoryError e) {
        	e.printStackTrace();
        	Log.e(cache.TAG, "OutOfMemoryError traffic FetchImage.....");
        	// The whole memory cache is emptied.
        	cache.removeAll();
        } catch (Throwable t) {
        	Log.e(cache.TAG, "traffic FetchImage failed: " + key, t);
           
        } finally {
			cache.hsTask.remove(key);
        }
       return null;
    }

    protected void finishFetch(Void result) {
        super.onPostExecute(result);
    }

	@Override
	protected Object doInBackground(Object... params) {
		return fetchImage(params);
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onPostExecute(Object result) {
		finishFetch((Void) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
