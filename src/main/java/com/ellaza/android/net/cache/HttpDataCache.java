/*
 * Keeps fetched data in two levels: the memory cache from CacheBase, and serialized files under a
 * root directory, one per URL, named by the MD5 hex digest of that URL. A single shared instance
 * comes from getInstance, and later calls to it only point that instance at a new root. loadData
 * checks memory first, then disk, and puts disk hits back into memory; saveData writes to both.
 * Disk steps run only while a cache root is set, and every I/O or digest failure is swallowed, so
 * callers only ever see a null or a miss.
 */
package com.ellaza.android.net.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpDataCache extends CacheBase {
	private static final int ONE_WEEK_IN_MILLIS = 24 * 60 * 60 * 1000;
	/**
	 * Shared instance; created by the first getInstance call and cleared by destory, which first
	 * empties it through removeAll.
	 */
	private static HttpDataCache instance;
	private static final String TAG = HttpDataCache.class.getSimpleName();

	private static int MAX_CACHE_SIZE = 30;
	/**
	 * These are read only when the instance is first built, so changing them later does not affect
	 * an existing instance.
	 */
	private static DiskCachePolicy policy = new AgeDiskCachePolicy();

	public static File buildCachedPath(File directory, String url)
			throws NoSuchAlgorithmException {
		return new File(directory, md5(url));
	}

	public static void destory() {
		if (instance != null) {
			instance.removeAll();
			instance = null;
		}
	}

	/**
	 * An existing instance only gets its root replaced; the policy and size given at first
	 * creation stay in force.
	 */
	public static HttpDataCache getInstance(File root) {
		if (instance != null) {
			instance.setCacheRoot(root);
		} else {
			instance = new HttpDataCache(root, policy, MAX_CACHE_SIZE);
		}
		return instance;
	}

	/**
	 * Turns the 16-byte digest into 32 lowercase hex characters; the 0xFF mask makes a byte such
	 * as -1 print as ff instead of a sign-extended value.
	 */
	protected static synchronized String md5(String in) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		digest.update(in.getBytes());
		byte[] a = digest.digest();
		int len = a.length;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			sb.append(String.format("%02x", 0xFF & a[i]));
		}
		return sb.toString();
	}

	private HttpDataCache(File root, DiskCachePolicy policy, int maxCacheSize) {
		super(root, policy, maxCacheSize);
	}

	public File buildCachedPath(String url) throws NoSuchAlgorithmException {
		File root = getCacheRoot();
		return root == null ? null : buildCachedPath(root, url);
	}

	@Override
	public int getStatus(Object key) {
		return getStatus((String) key);
	}

	public int getStatus(String url) {
		int result = super.getStatus(url);
		// 3: not in the memory cache; 2: found in the disk cache
		if (result == 3 && getCacheRoot() != null) {
			try {
				File file = buildCachedPath(url);
				if (file.exists()) {
					result = 2;
				}
			} catch (Throwable e) {
			}
		}
		return result;
	}

	/**
	 * Reads back one serialized object; any failure to open or deserialize yields null.
	 */
	private Object loadDataFromFile(File file) {
		Object result = null;
		ObjectInputStream input = null;
		FileInputStream fileInput = null;
		try {
			fileInput = new FileInputStream(file);
			input = new ObjectInputStream(fileInput);
			result = input.readObject();
		} catch (Exception e) {
		} finally {
			// Closing the ObjectInputStream also closes the file stream under it, so the file
			// stream is closed directly only when the object stream was never created.
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			} else if (fileInput != null) {
				try {
					fileInput.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	public Object loadData(String url) {
		// 先从内存缓存中取，取不到再从硬盘缓存中取，然后再放回内存缓存中
		Object result = get(url);
		if (result == null && getCacheRoot() != null) {
			try {
				File file = buildCachedPath(url);
				if (file.exists()) {
					result = loadDataFromFile(file);
					// A file that deserializes to null counts as a miss and is not copied into
					// memory.
					if (result != null) {
						 put(url, result);
					}
				}
			} catch (Throwable e) {
			}
		}
		return result;
	}

	/**
	 * Writes are skipped for null data or when no root is set; a failed write can leave a partial
	 * file behind for later loads.
	 */
	private void saveDataToFile(Object object, File file) {
		if (getCacheRoot() == null || object == null) return;
		ObjectOutputStream output = null;
		FileOutputStream fileOutput = null;
		try {
			fileOutput = new FileOutputStream(file);
			output = new ObjectOutputStream(fileOutput);
			output.writeObject(object);
		} catch (Exception e) {
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
				}
			} else if (fileOutput != null) {
				try {
					fileOutput.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Data is kept in memory even when no root is set or the disk write fails.
	 */
	public void saveData(String url, Object data) {
		if (data == null) return;
		// 先存入内存缓存中，再存入硬盘缓存中
		put(url, data);
		if (getCacheRoot() == null) return;
		try {
			saveDataToFile(data, buildCachedPath(url));
		} catch (Throwable e) {
		}
	}
}
