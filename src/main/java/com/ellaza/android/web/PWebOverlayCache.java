/*
 * Serves map-overlay grids for URL keys in one of three ways: from an in-memory cache, from a disk
 * file named by the MD5 hex of the URL, or by starting an async PWebOverlayTask download.
 * handleImageView stores the ImgNum and bNeedCache settings and then calls the inherited get. That
 * call reaches create through the Object-keyed override, and a grid returned at once is drawn
 * through the WebOverlayManager. hsTask holds URLs in flight so a URL is not requested twice, and
 * vFit records started tasks so older ones can be cancelled. After destory, create returns null
 * and both task lists are gone.
 */
package com.ellaza.android.web;

import android.content.Context;
import android.util.Log;

import com.ellaza.android.cache.CacheBase;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.WebOverlayManager;
import com.ellaza.android.maps.WebOverlayManager.PWebOverlayType;
import com.ellaza.android.maps.util.Configs;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Vector;

public class PWebOverlayCache extends PWebAsyncCache implements IDestoryable {
	
	static String TAG = PWebOverlayCache.class.getSimpleName();
    public static final int ONE_WEEK_IN_MILLIS = 1000 * 60 * 60 * 24;
    /**
     * Count of the most recent tasks that create leaves running; older entries in vFit are
     * cancelled. It is set by handleImageView.
     */
    private int		  ImgNum = 0;
    /**
     * When false, create skips the disk file and starts a task with no target file.
     */
    private boolean   bNeedCache = false;  
    Context mContext;
    boolean mDestory = false; 
    /**
     * URLs currently being loaded; a URL already here makes create return null instead of starting
     * a second load.
     */
    Vector hsTask = new Vector();
	private ArrayList vFit = new ArrayList();
	
	public PWebOverlayCache(Context context, File cacheRoot, CacheBase.DiskCachePolicy diskCachePolicy, int maxSize) {
		super(cacheRoot, diskCachePolicy, maxSize);
		mContext = context;
	}
	
	/**
	 * The disk file for a key is the MD5 hex of the key inside cacheRoot, so any URL maps to a
	 * fixed-length, path-safe name.
	 */
	public static File buildCachedImagePath(File cacheRoot, String key) throws NoSuchAlgorithmException 
	{
		return new File(cacheRoot, md5(key));
	}
	
	final void drawImage(WebOverlayManager webOverlayManager , PWebOverlayGrid webGrid)
	{
		// Drawing failures are swallowed so that a bad grid does not break the caller.
		try {
			webOverlayManager.drawGrid(webGrid);
		} catch (Exception e) {

		}
	}
	
	/**
	 * Each digest byte becomes two lowercase hex digits, with a leading zero when needed: byte
	 * 0x0A gives "0a", not "a", so the result is always 32 characters.
	 */
	protected synchronized static String md5(String string)
			throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(string.getBytes());
		byte[] digest = md.digest();
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			if ((0xFF & digest[i]) < 0x10) {
				result.append('0');
			}
			result.append(Integer.toHexString(0xFF & digest[i]));
		}
		return result.toString();
	}

	protected  File buildCachedImagePath(String url) throws NoSuchAlgorithmException {
		return buildCachedImagePath(getCacheRoot(), url);
	}
	
	protected PWebOverlayGrid create(WebOverlayManager webOverlayManager, String url, int loadMode, PWebOverlayType curWebOverlay,
			MapView mapView, int screenCenterX, int screenCenterY, int zoom, int gridRow, int gridCol) {
		if(mDestory)
			return null;
		
		// Cancel all pending tasks except the latest ImgNum ones
		for( int i= vFit.size() - ImgNum - 1; i >= 0; i-- ) {
			if(((PWebOverlayTaskEntry)vFit.get(i)).task.cancel(true))
			{
				hsTask.remove(((PWebOverlayTaskEntry)vFit.get(i)).key);
			}
			vFit.remove(i);
		}

		if(mDestory)
			return null;
		
		if( hsTask.indexOf(url) < 0 )
		{
			hsTask.add(url);
		}
		else
		{
			return null;
		}
		
		if( getCacheRoot() != null && bNeedCache)
		{
			PWebOverlayGrid webGrid = null;
			boolean      popTask = false;
			try {
				File cachedImage = buildCachedImagePath(url);
				// A missing file, or any loadMode other than 1, forces a fresh download even when
				// a file exists; the task result arrives later, so null is returned now.
				if (!cachedImage.exists() || loadMode != 1) {
					PWebOverlayTask task = new PWebOverlayTask(this);
					task.execute(webOverlayManager, url, cachedImage, curWebOverlay, mapView, screenCenterX, screenCenterY, zoom,gridRow, gridCol);
					vFit.add(new PWebOverlayTaskEntry(this,task,url));
					return null;
				}
				
				if (!containsKey(url)) {
					// Files of 10 bytes or fewer are taken as holding no items and give an empty
					// grid.
					if(cachedImage.length() > 10){
						byte[] buf = PWebOverlayParse.readFileByBytes(cachedImage.getPath());
						webGrid = PWebOverlayParse.parseJsonToGrid(buf, url, curWebOverlay, mapView, screenCenterX, screenCenterY, zoom, gridRow, gridCol);
					}
					else{
						webGrid = new PWebOverlayGrid(null, url, curWebOverlay);
					}
					
					// If parsing yields null, control falls through to start a download task
					// below.
					if(webGrid != null)
					{
						put(url, webGrid);
						hsTask.remove(url);
						return webGrid;
					}
				}
				else
				{
					// The URL is already in memory, so no load is started and null is returned.
					popTask = true;  //异常状态
					hsTask.remove(url);
				}
				
				if(popTask)
				{
					return webGrid;
				}
				
				PWebOverlayTask task = new PWebOverlayTask(this);
				task.execute(webOverlayManager, url, cachedImage, curWebOverlay, mapView, screenCenterX, screenCenterY, zoom,gridRow, gridCol);
				vFit.add(new PWebOverlayTaskEntry(this,task,url));
				return webGrid;
			
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "OutOfMemoryError loading traffic image....");
				hsTask.remove(url);
				
				// Drops every in-memory entry to free space after running out of memory.
				removeAll(); 
				return webGrid;
			} catch (Throwable e) {	
				Log.e(TAG, "Exception loading traffic image", e);
				hsTask.remove(url);
				return webGrid;
			}
		}
		else
		{		
			// With no disk cache in use, the task gets a null file, so the download is not written
			// to disk.
			PWebOverlayTask task = new PWebOverlayTask(this);
			task.execute(webOverlayManager, url, null, curWebOverlay, mapView, screenCenterX, screenCenterY, zoom,gridRow, gridCol);
			vFit.add(new PWebOverlayTaskEntry(this,task,url));
		}
			
		return null;
	}

	@Override
	protected Object create(WebOverlayManager webOverlayManager, Object key, int ImgNum, PWebOverlayType curWebOverlay,
			MapView mapView, int screenCenterX, int screenCenterY, int zoom, int gridRow, int gridCol) {
		// Object-keyed entry point; its int argument is passed on as loadMode.
		return create(webOverlayManager, (String)key, ImgNum, curWebOverlay, mapView, screenCenterX, screenCenterY, zoom, gridRow, gridCol);
	}
	
	@Override
	public void destory() {   //页面销毁	
		
		try {
			// Set first so that a create call made during teardown returns early.
			mDestory = true;
			removeAllBitmap();
			
			if(hsTask != null){
				hsTask.clear();
				hsTask = null;
			}
			
			if(vFit != null){
				vFit.clear();
				vFit = null;
			}
			
			mContext = null;
			
		} catch (Exception e) {

		}
	}

	@Override
	public int getStatus(Object key) {
		return getStatus((String)key);
	}

	/**
	 * A status of 3 from the superclass is raised to 2 when the disk file for url exists; other
	 * statuses pass through unchanged.
	 */
	public int getStatus(String url) {
		int status = super.getStatus(url);
		if (status == 3) {
			if (getCacheRoot() != null) {
				try {
					if (buildCachedImagePath(url).exists()) {
						status = 2;
					}
				} catch (Throwable e) {
					Log.e(TAG, "Exception getting cache status", e);
				}
			}
		}
		return status;
	}
	
	public void handleImageView(WebOverlayManager webOverlayManager, int ImgNum, boolean bNeedCache,  String resId, PWebOverlayType curWebOverlay,
			MapView mapView, int screenCenterX, int screenCenterY, int zoom, int gridRow, int gridCol) {
		// Nothing is loaded or drawn unless Configs.validateKey is set.
		if (Configs.validateKey) {
			this.ImgNum = ImgNum;
			this.bNeedCache = bNeedCache;
			PWebOverlayGrid webGrid = (PWebOverlayGrid) get(webOverlayManager, resId, curWebOverlay, mapView, screenCenterX, screenCenterY, zoom, gridRow, gridCol);
			if(webGrid != null){
				drawImage(webOverlayManager, webGrid);
			}		
		}
	}

    
	/**
	 * Cancels every recorded task, newest first, then empties the in-memory cache; the vFit
	 * entries themselves are left in place.
	 */
	protected void removeAllBitmap() {
		for( int i= vFit.size() -1; i >=0; i-- ) {
			((PWebOverlayTaskEntry)vFit.get(i)).task.cancel(true);
		}
		
		removeAll();
	}


}
