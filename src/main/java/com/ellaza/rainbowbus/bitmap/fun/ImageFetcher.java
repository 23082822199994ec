package com.ellaza.rainbowbus.bitmap.fun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.ellaza.rainbowbus.http.HttpTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their addresses into ImageViews on worker threads, scaled down to about
 * imageSize pixels, through an ImageCache; the loading image shows until the picture is there.
 */
public class ImageFetcher {

	private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3);

	private final int imageSize;
	/** The address each view waits for: a recycled list row may have been given another one meanwhile. */
	private final Map<ImageView, String> pending = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Object pauseLock = new Object();
	private ImageCache imageCache;
	private int loadingImage;
	private boolean pauseWork = false;
	private boolean exitTasksEarly = false;
	private boolean reload = false;

	public ImageFetcher(Context context, int imageSize) {
		this.imageSize = imageSize;
	}

	/** The fragment manager is not needed: the cache lives as long as the activity that made it. */
	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		imageCache = new ImageCache(cacheParams);
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	/** While set, pending loads wait, e.g. while a list is flung. */
	public void setPauseWork(boolean pauseWork) {
		synchronized (pauseLock) {
			this.pauseWork = pauseWork;
			if (!pauseWork) {
				pauseLock.notifyAll();
			}
		}
	}

	/** While set, finished loads are not shown, e.g. once the screen is left. */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
		setPauseWork(false);
	}

	public boolean isExitTasksEarly() {
		return exitTasksEarly;
	}

	public boolean isReload() {
		return reload;
	}

	/** While set, images are fetched again instead of taken from the cache. */
	public void setReload(boolean reload) {
		this.reload = reload;
	}

	public Bitmap getBitmapCache(String url) {
		if (imageCache == null || url == null) {
			return null;
		}
		Bitmap bitmap = imageCache.getBitmapFromMemCache(url);
		return bitmap != null ? bitmap : imageCache.getBitmapFromDiskCache(url, imageSize);
	}

	public void loadImage(Object data, final ImageView imageView) {
		if (data == null || imageView == null) {
			return;
		}
		final String url = String.valueOf(data);
		Bitmap cached = reload || imageCache == null ? null : imageCache.getBitmapFromMemCache(url);
		if (cached != null) {
			pending.remove(imageView);
			imageView.setImageBitmap(cached);
			return;
		}
		pending.put(imageView, url);
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		WORKERS.execute(new LoadTask(url, imageView));
	}

	/** Keeps a picture already at hand, e.g. a face just uploaded, as the one of its address. */
	public void display(String url, BitmapDrawable drawable) {
		if (imageCache != null && url != null && drawable.getBitmap() != null) {
			imageCache.addBitmapToCache(url, drawable.getBitmap(), null);
		}
	}

	public void flushCache() {
		if (imageCache != null) {
			imageCache.flush();
		}
	}

	public void closeCache() {
		if (imageCache != null) {
			imageCache.close();
			imageCache = null;
		}
	}

	private Bitmap fetch(String url) throws Exception {
		byte[] data;
		if (url.startsWith("http")) {
			HttpURLConnection connection = (HttpURLConnection) new URL(HttpTask.serverUrl(url)).openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				data = in.readAllBytes();
			}
		} else {
			data = java.nio.file.Files.readAllBytes(new java.io.File(url).toPath());
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		while (imageSize > 0 && options.outWidth / (sample * 2) >= imageSize && options.outHeight / (sample * 2) >= imageSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bitmap != null && imageCache != null) {
			imageCache.addBitmapToCache(url, bitmap, data);
		}
		return bitmap;
	}

	private class LoadTask implements Runnable {
		final String url;
		final ImageView imageView;

		LoadTask(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			synchronized (pauseLock) {
				while (pauseWork && !exitTasksEarly) {
					try {
						pauseLock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
			Bitmap bitmap = null;
			try {
				if (!reload && imageCache != null) {
					bitmap = imageCache.getBitmapFromDiskCache(url, imageSize);
				}
				if (bitmap == null && !exitTasksEarly) {
					bitmap = fetch(url);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			final Bitmap result = bitmap;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (result != null && !exitTasksEarly && url.equals(pending.get(imageView))) {
						imageView.setImageBitmap(result);
					}
				}
			});
		}
	}
}
