package com.ellaza.rainbowbus.bitmap.fun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.ellaza.rainbowbus.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Two-level cache of downloaded images: decoded bitmaps in memory, and the pictures as files in a
 * folder of the app's cache directory, each named after the MD5 of its address.
 */
public class ImageCache {

	/** Where the cache keeps its files and how much memory it may take. */
	public static class ImageCacheParams {
		File diskCacheDir;
		int memCacheSize = 1024 * 1024 * 4;

		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = new File(context.getCacheDir(), uniqueName);
		}

		/** A fraction of the VM's memory, e.g. 0.25f for a quarter, given to the memory cache. */
		public void setMemCacheSizePercent(float percent) {
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory());
		}
	}

	private final LruCache<String, Bitmap> memoryCache;
	private final File diskCacheDir;

	public ImageCache(ImageCacheParams params) {
		memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
		diskCacheDir = params.diskCacheDir;
		diskCacheDir.mkdirs();
	}

	public Bitmap getBitmapFromMemCache(String url) {
		return memoryCache.get(url);
	}

	/** The stored picture, scaled down to about imageSize pixels as a fresh fetch is. */
	public Bitmap getBitmapFromDiskCache(String url, int imageSize) {
		File file = fileOf(url);
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		while (imageSize > 0 && options.outWidth / (sample * 2) >= imageSize && options.outHeight / (sample * 2) >= imageSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/** Keeps the bitmap in memory and the picture's bytes as its file. */
	public void addBitmapToCache(String url, Bitmap bitmap, byte[] data) {
		memoryCache.put(url, bitmap);
		if (data != null) {
			try (FileOutputStream out = new FileOutputStream(fileOf(url))) {
				out.write(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Files are written whole as they come, so only the memory is let go here. */
	public void flush() {
		memoryCache.trimToSize(memoryCache.maxSize() / 2);
	}

	public void close() {
		memoryCache.evictAll();
	}

	private File fileOf(String url) {
		return new File(diskCacheDir, AppUtils.sign(url));
	}
}
