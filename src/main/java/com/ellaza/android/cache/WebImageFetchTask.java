/*
 * Background download of one tile image for WebImageCache. The URL is appended to
 * Configs.imgCurrentHost and fetched through RadioDataProvider. A byte payload is decoded into the
 * cache, the view is redrawn and the raw bytes are saved to the given cache file. An empty answer
 * with status 200 or 404 caches an RGB_565 copy of TransBackground instead. Once the request is
 * attempted, the finally block removes the url from cache.hsTask, early returns and errors
 * included.
 */
package com.ellaza.android.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import com.ellaza.android.maps.net.RadioDataProvider;
import com.ellaza.android.maps.util.Configs;
import com.ellaza.android.maps.util.DebugManager;
import com.ellaza.android.task.AsyncTaskEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

class WebImageFetchTask extends AsyncTaskEx {
    final WebImageCache cache;

    WebImageFetchTask(WebImageCache cache) {
        this.cache = cache;
    }

    protected Void fetchImage(Object... params) {
    	// Returns at once after destory. This return comes before the try, so hsTask is left as it
    	// is.
    	if (cache.mDestory) {
    		return null;
    	}
        View view = (View) params[0];
        String url = params[1].toString();
        File cacheFile = (File) params[2];
    
        byte[] datas = null;
        try {
        	RadioDataProvider rdp = new RadioDataProvider(cache.mContext, 
        			0,
        			1);
    		rdp.setRequestUrl(Configs.imgCurrentHost + url);
    		Object obj = rdp.getData();
    		if (obj != null && obj instanceof byte[]) {
    			datas = (byte[])obj;
    		} else {
    			// Other statuses cache nothing. The url still leaves hsTask in finally, so a later
    			// create call for it starts a new request.
    			if (rdp.getStatusCode() == 200 || 
    					rdp.getStatusCode() == 404) {
    				if (!cache.containsKey(url)) {
            			Bitmap bmp = 
                                WebImageCache.TransBackground
                                .copy(Bitmap.Config.RGB_565, false);
            			if (bmp != null) {
            				cache.put(url, bmp);
							if (view != null)
								view.postInvalidate();
            			}

            		}
    			}
    			return null;
    		}
    		DebugManager.println(cache.TAG,"Load web image, "+url);
            /* Turn the streams into a bitmap */
            Bitmap bmp = null;
			boolean bRedraw = false;
            // If another task cached the url meanwhile, nothing is decoded, redrawn or written.
            if (!cache.containsKey(url)) {
            	bmp = BitmapFactory.decodeByteArray(datas, 0, datas.length, 
            			cache.mBitmapOptions);
				if (bmp != null) {
					cache.put(url, bmp);
					bRedraw = true;
				}
            }
			
        	if (bRedraw) {
                if (view != null)
                    view.postInvalidate();
                
                // Bytes reach disk only after they decoded, so an undecodable payload is never
                // cached as a file. On a write error the partial file is removed and the memory copy stays.
                if (cacheFile != null) {
                	// 直接PUT到文件中?
                	OutputStream outputStream = null;
                	boolean bWritten = false;
        			try {
        				outputStream = new FileOutputStream(cacheFile);
        				outputStream.write(datas);
        				bWritten = true;
        			} catch (Exception e) {
        			} finally {
        				if (outputStream != null) {
        					try {
        						outputStream.close();
        					} catch (Exception e) {
        					}
        				}
        				if (!bWritten) {
        					cacheFile.delete();
        				}
        			}
                }

        	}

        } catch (OutOfMemoryError e) {
        	Log.e(cache.TAG, "OutOfMemoryError FetchImage....");
        	// The whole memory cache is emptied.
        	cache.removeAll();
        } catch (Throwable t) {
        	Log.e(cache.TAG, "FetchImage failed: " + url, t);
        } finally {
			cache.hsTask.remove(url);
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

	/**
	 * Cancellation needs no work here, because create releases the key itself when cancel
	 * succeeds.
	 */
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
