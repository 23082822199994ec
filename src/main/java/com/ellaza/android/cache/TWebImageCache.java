/*
 * Loads map tile bitmaps by URL key into an in-memory cache, optionally backed by files on disk
 * named by the key's MD5. Drawing calls handleImageView, which sets the task limit and caching
 * flag, then reads through get; a miss reaches create, which trims old background TrafficImageTask
 * jobs, then either decodes the disk file at once or starts a task and returns a placeholder.
 * hsTask holds keys being loaded and vFit holds their task refs, oldest first. Listeners are told
 * through postUpdates; clear and destory cancel all pending tasks.
 */
package com.ellaza.android.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.ellaza.android.common.DataUpdateListener;
import com.ellaza.android.common.MLocalDatas;
import com.ellaza.android.maps.util.Configs;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Vector;

public class TWebImageCache extends AsyncCache implements BaseMapCacheHandle {
	static String TAG = TWebImageCache.class.getSimpleName();
	private static DiskCachePolicy policy = new ExpiryDiskPolicy();
	/**
	 * 300000 ms is five minutes.
	 */
	public static final int TRAFFIC_CACHE_TIME_IN_MILLIS = 300000;
	/**
	 * How many of the newest loading tasks create keeps running; older ones are cancelled.
	 */
	private int ImgNum = 0;
	private boolean bNeedCache = false;
	Context mContext;
	BitmapFactory.Options mBitmapOptions;
	boolean mDestory = false;
	/**
	 * Listener list kept free of duplicates by addListener.
	 */
	private Vector vListeners = new Vector();
	/**
	 * Keys with a load in progress, so a second request for the same key starts no new task.
	 */
	Vector hsTask = new Vector();
	private ArrayList vFit = new ArrayList();

	@Override
	public void addListener(DataUpdateListener listener) {
		if (!vListeners.contains(listener)) {
			vListeners.addElement(listener);
		}
	}

	public TWebImageCache(File cacheRoot, DiskCachePolicy policy, int key) {
		super(cacheRoot, policy, key);
		mBitmapOptions = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel, half of ARGB_8888, and drops transparency.
		mBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	public TWebImageCache(Context Context, File cacheRoot, int key) {
		// Uses the shared static ExpiryDiskPolicy for every instance built this way.
		this(cacheRoot, policy, key);
		this.mContext = Context;
	}
	public static File buildCachedImagePath(File cacheRoot, String key) throws NoSuchAlgorithmException {
		String filename = md5(key);
		return new File(cacheRoot, filename);
	}
	
	public File buildCachedImagePath(String key) throws NoSuchAlgorithmException {
		return buildCachedImagePath(getCacheRoot(), key);
	}

	/**
	 * Calls update(1, key) on each listener; an exception from one listener stops the loop for the
	 * rest.
	 */
	final void postUpdates(String key) {
		try {
			for (int i = 0; i < vListeners.size(); i++) {
				((DataUpdateListener) vListeners.elementAt(i)).update(
						1, key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void checkMemory() {
	}

	@Override
	public void clear() {
		// Cancels every task still referenced, then empties the pending keys, the refs and the
		// memory cache.
		for (int i = vFit.size() - 1; i >= 0; i--) {
			TrafficTaskRef trafficTaskRef = (TrafficTaskRef) vFit.get(i);
			trafficTaskRef.task.cancel(true);
		}
		hsTask.clear();
		vFit.clear();
		this.removeAll();
	}

	@Override
	public boolean containsKey(String key) {
		return containsKey((Object) key);
	}

	@Override
	public void destory() {
		try {
			// Set before clearing so later create calls return null instead of starting tasks.
			mDestory = true;
			clear();
			mContext = null;
			mBitmapOptions = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getStatus(Object obj) {
		// A non-String key throws ClassCastException here.
		return getStatus((String) obj);
	}

	public int getStatus(String key) {
		int status = super.getStatus(key);
		// A base status of 3 is reported as 2 when the key's disk file exists.
		if (status == 3) {
			if (getCacheRoot() != null) {
				try {
					File file = buildCachedImagePath(key);
					if (file.exists()) {
						status = 2;
					}
				} catch (Throwable e) {
					Log.e(TAG, "Exception getting cache status", e);
				}
			}
		}
		return status;
	}

	@Override
	public Bitmap getTile(View view, String key, int lon, int lat, int level,
			boolean chooseProxy) {
		// Position, level and proxy arguments are ignored; the lookup is by key alone.
		return (Bitmap) get(view, key);
	}
	
	
	protected Bitmap create(View view, String key, int networkType, int x,
			int y, int maxZoom, boolean chooseProxy, MLocalDatas mold) {
		int len = vFit.size();

		// Removes all but the newest ImgNum refs, walking down so indices stay valid; with 10 refs
		// and ImgNum 4, indices 5 to 0 go and 4 remain. A key leaves hsTask only if its cancel
		// succeeds.
		for (int i = len - ImgNum - 1; i >= 0; i--) {
			TrafficTaskRef trafficTaskRef = (TrafficTaskRef) vFit.get(i);

			if (trafficTaskRef.task.cancel(true)) {
				hsTask.remove(trafficTaskRef.key);
			}
			vFit.remove(i);
		}

		if (mDestory) {
			return null;
		}
		if (hsTask.indexOf(key) < 0) {
			hsTask.add(key);
			// Without a cache root or when caching is off, the task gets a null file and nothing
			// is read from disk.
			if (getCacheRoot() == null || !bNeedCache) {
				TrafficImageTask task = new TrafficImageTask(this);
				task.execute(view, key, null);
				vFit.add(new TrafficTaskRef(this, task, key));
			} else {
				try {
					File file = buildCachedImagePath(key);
					boolean bFind = false;
					Bitmap result = TransBackground;
					// Disk is read only when networkType is 1, which get always passes; other
					// values from forceLoad go straight to a new task.
					if (file.exists() && networkType == 1) {
						if (!this.containsKey(key)) {

							// Files of 160 bytes or less are not decoded, so result stays
							// TransBackground and is cached as such.
							if (file.length() > 160) {
								// 160是透明图片
								result = BitmapFactory.decodeFile(
										file.getAbsolutePath(), mBitmapOptions);
							}
							if (result != null) {
								// Write the image into the hashmap so we
								// don't repeat concurrent read attempts
								this.put(key, result);
								hsTask.remove(key);
								return result;
							}
						} else {
							// Already in memory: no task is started and the placeholder is
							// returned.
							bFind = true;
							hsTask.remove(key);
						}
					}

					// Also reached when decoding returned null, so a network load is tried.
					if (!bFind) {
						TrafficImageTask task = new TrafficImageTask(this);
						task.execute(view, key, file);
						vFit.add(new TrafficTaskRef(this, task, key));
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					Log.e(TAG, "OutOfMemoryError loading traffic image....");
					hsTask.remove(key);
					// Drops every cached bitmap to free memory after an out-of-memory error.
					this.removeAll();
				} catch (Throwable e) {
					Log.e(TAG, "Exception loading traffic image", e);
					hsTask.remove(key);
				}
			}
		}
		// The placeholder means the image is not ready yet; handleImageView then reports false.
		return placeholder;

	}

	@Override
	protected Object create(View view, Object key, int networkType, int x,
			int y, int maxZoom, boolean chooseProxy, MLocalDatas mold) {
		return create(view, (String) key, networkType, x, y, maxZoom,
				chooseProxy, mold);
	}

	@Override
	public void touch(String key) {

	}

	protected static synchronized String md5(String s)
			throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		// getBytes uses the platform default charset, so the file name depends on it for non-ASCII
		// keys.
		digest.update(s.getBytes());
		byte[] messageDigest = digest.digest();
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < messageDigest.length; i++) {
			// Two lowercase hex digits per byte, giving a 32-character name for the 16-byte
			// digest.
			hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
		}
		return hexString.toString();
	}

	@Override
	public boolean handleImageView(View mv, Canvas canvas, int imgNum, int x, int y, int w,
			int h, boolean needCache, String url, int lon, int lat, int level,
			boolean updateCache, MLocalDatas mold, boolean chooseProxy) {
		return handleImageView(mv, canvas, imgNum, x, y, needCache, url, chooseProxy);
	}

	public boolean handleImageView(View mv, Canvas canvas, int imgNum, int x, int y,
			boolean needCache, String url, boolean chooseProxy) {
		// When Configs.validateKey is false nothing is fetched or drawn.
		if (Configs.validateKey) {
			// These values steer the create call that get may trigger just below.
			ImgNum = imgNum;
			bNeedCache = needCache;
			Bitmap image = (Bitmap) this.get(mv, url);
			try {
				// TransBackground and placeholder are not drawn, so true means a real bitmap is
				// available even when canvas is null.
				if (image != null && !image.isRecycled()
						&& image != TransBackground && image != placeholder) {
					if (canvas != null) {
						canvas.drawBitmap(image, x, y, new Paint());
					}
					return true;
				} else {
					return false;
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				return false;
			}
		} else {
			return false;
		}
	}

}
