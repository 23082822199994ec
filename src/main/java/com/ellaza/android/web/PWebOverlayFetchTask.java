/*
 * Runs in the background to fetch overlay data for one URL key, turn it into a PWebOverlayGrid,
 * store it in the shared PWebOverlayCache and ask the cache to draw it. The caller passes ten
 * positional arguments in this order: manager, URL, cache file, overlay type, map view, X, Y,
 * zoom, center longitude and center latitude. When a cache file is given, the fetched bytes are
 * also written to it. Once the try block is entered, its finally step removes the URL from the
 * cache's hsTask map, so a later request for the same key can start a new fetch.
 */
package com.ellaza.android.web;

import android.util.Log;

import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.WebOverlayManager;
import com.ellaza.android.maps.WebOverlayManager.PWebOverlayType;
import com.ellaza.android.maps.net.RadioDataProvider;
import com.ellaza.android.maps.util.Configs;
import com.ellaza.android.task.AsyncTaskEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

class PWebOverlayFetchTask  extends AsyncTaskEx{
	
	final PWebOverlayCache cache;

	PWebOverlayFetchTask(PWebOverlayCache cache) {
		super();
		this.cache = cache;
	}
	
	protected Void fetchImage(Object... params) {
		if (cache.mDestory) {
			return null;
		}
		RadioDataProvider radioData = null;
		boolean bcreate = false;
		PWebOverlayGrid drawIcon = null;
		WebOverlayManager mWebOverlay = (WebOverlayManager)params[0];
		final String url = params[1].toString();
		final File cacheFile = (File) params[2];
		PWebOverlayType type = (PWebOverlayType) params[3];
		MapView mmapView = (MapView) params[4];
		int coordinateX = (Integer) params[5];
		int coordinateY = (Integer) params[6];
		int mMapZoom = (Integer) params[7];
		int mMapCenterLon = (Integer) params[8];
		int mMapCenterLat = (Integer) params[9];
		try {
			radioData = new RadioDataProvider(cache.mContext, 0, 1);
			
			// The URL's catalog prefix picks the request host: Wd and Wifi share one server, Tcw
			// and TmcEvent another, and every other key uses the configured host plus prefix.
			if (url.startsWith(WebOverlayManager.PWebOverlayType.WdType.getCatalogName()) || url.startsWith(WebOverlayManager.PWebOverlayType.WifiType.getCatalogName())) {
				radioData.setRequestUrl("http://203.0.113.10:8888/poi/"
						+ url);
			} else if (url.startsWith(WebOverlayManager.PWebOverlayType.TcwType.getCatalogName())) {
				radioData
				.setRequestUrl("http://192.168.0.176/poi/"
						+ url);
				
			} else if (url.startsWith(WebOverlayManager.PWebOverlayType.TmcEventType.getCatalogName())) {

				radioData
						.setRequestUrl("http://192.168.0.176/poi/"
								+ url);
			} else
				radioData.setRequestUrl(new StringBuilder().append(
						Configs.extraCurrentHost).append(Configs.extraPrefix)
						.append(url).toString());

			Object data = radioData.getData();
			if(data!=null)Log.e("11", ""+radioData+data);
			// A byte payload is parsed only if the cache holds no grid for this URL yet; payloads
			// of 10 bytes or fewer become an empty grid instead.
			if (data != null && data instanceof byte[]) {
				byte[] buf = (byte[]) data;
				if (!this.cache.containsKey(url)) {
					if (((byte[]) data).length > 10) {
						drawIcon = PWebOverlayParse.parseJsonToGrid(buf, url, type, mmapView, coordinateX, coordinateY, mMapZoom, mMapCenterLon, mMapCenterLat);
					} else {
						drawIcon = new PWebOverlayGrid(null, url, type);
					}
					if (drawIcon != null) {
						this.cache.put(url, drawIcon);
						bcreate = true;
					}
				} 
				// Drawing and writing the file happen only when this task added the grid, so an
				// existing entry is neither redrawn nor rewritten on disk.
				if (bcreate) {
					this.cache.drawImage(mWebOverlay, drawIcon);
					// 保存到本地缓存文件
					if (cacheFile != null) {
						OutputStream os = null;
						try {
							os = new FileOutputStream(cacheFile);
							os.write(buf);
						} catch (Exception e) {
							// A failed write deletes the file so no partial cache file remains.
							cacheFile.delete();
						} finally {
							try {
								if (os != null) {
									os.close();
								}
							} catch (Exception e) {
							}
						}
					}
				}

			} else if (radioData.getStatusCode() == 200
					|| radioData.getStatusCode() == 404) {
				// Without a byte payload, a 200 or 404 status still stores and draws an empty
				// grid, so the key is present in the cache.
				if (!this.cache.containsKey(url)) {
					drawIcon = new PWebOverlayGrid(null, url, type);
					this.cache.put(url, drawIcon);
					bcreate = true;
				} 
				if (bcreate) {
					this.cache.drawImage(mWebOverlay, drawIcon);
				}
			}
		} catch (OutOfMemoryError e) {
			Log.e(PWebOverlayCache.TAG, "OutOfMemoryError traffic FetchImage.....");
			// On memory exhaustion the whole cache is emptied.
			this.cache.removeAll();
		} catch (Throwable e) {
		} finally {
			if (this.cache.hsTask != null) {
				this.cache.hsTask.remove(url);
			}
		}
		return null;

	}
	
	protected void onResult(Void result) {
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
		onResult((Void) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	
}
