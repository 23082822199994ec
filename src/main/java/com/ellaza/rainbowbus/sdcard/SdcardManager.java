/*
 * Finds a writable storage path separate from the primary external storage and offers static size
 * and path helpers for both. init must run first: it creates the one instance, registers a
 * receiver for media broadcasts, then gathers candidate paths from StorageManager by reflection
 * plus a fixed list, and detectSdcardPath keeps the first candidate that differs from the primary
 * root by name, is writable and is not the same volume. The result lives in the static
 * externalPath, which every getSdcard* helper reads. Media broadcasts only notify SdcardObserver
 * listeners; they do not recompute externalPath.
 */
package com.ellaza.rainbowbus.sdcard;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Log;


import java.io.File;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import com.ellaza.rainbowbus.util.AppUtils;
public class SdcardManager {

	/**
	 * Raw list of SdcardObserver objects; the receiver casts each entry and holds this list's lock
	 * while notifying.
	 */
	List listeners = new LinkedList();

	/**
	 * Stays null until detectSdcardPath finds a candidate, and stays null if none qualifies, in
	 * which case isSdcardAvailable returns false.
	 */
	private static String externalPath;

	private Context context;

	/**
	 * The "file" data scheme is needed because media broadcasts carry a file URI, and a filter
	 * with no data scheme does not match intents that carry data.
	 */
	private static IntentFilter filter = new IntentFilter();

	static {
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_CHECKING);
		filter.addAction(Intent.ACTION_MEDIA_NOFS);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_SHARED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		filter.addAction(Intent.ACTION_MEDIA_BUTTON);
		filter.addDataScheme("file");
	}

	/**
	 * Private; instances come only from init.
	 */
	private SdcardManager(Context context) {
		this.context = context;
	}

	/** 获取某个路径下的总空间 */
	protected static long getTotalSize(String path) {
		// Total bytes are block count times block size, e.g. 1,000,000 blocks of 4096 bytes give
		// 4,096,000,000; any exception, such as a path that does not exist, yields 0.
		long size = 0;
		try {
			StatFs stat = new StatFs(path);
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			size = totalBlocks * blockSize;
		} catch (Exception e) {
		}
		return size;
	}

	/** 获取外部存储的状态 */
	public static String getStorageState() {
		return Environment.getExternalStorageState();
	}

	public static void init(Context context) {
		// Each call builds a new instance and registers its receiver before paths are detected.
		instance = new SdcardManager(context);
		instance.registerReceiver();
		instance.initSdcardPaths();
	}

	private static boolean isSameVolume(String path1, String path2) {
		boolean r = false;
		// Two paths count as one volume when total size, free size and the number of top-level
		// entries all match; two unlistable directories also match, while one listable and one
		// unlistable do not.
		if (getTotalSize(path1) == getTotalSize(path2)
				&& getAvailableSize(path1) == getAvailableSize(path2)) {
			File dir1 = new File(path1);
			File dir2 = new File(path2);
			Log.d("PARA", "BEGIN READ LIST");
			String[] files1 = dir1.list();
			String[] files2 = dir2.list();
			Log.d("PARA", "END READ LIST");
			Log.d("PARA", "BEGIN COMPARE LIST");
			if (files1 == null && files2 == null) {
				r = true;
			} else if (files1 != null && files2 != null) {
				if (files1.length == files2.length) {
					Log.d("PARA", "END COMPARE LIST");
					r = true;
				}

			}
		}
		return r;
	}

	protected static long getAvailableSize(String path) {
		// Unlike getTotalSize there is no catch, so a StatFs exception propagates to isSameVolume
		// and on to detectSdcardPath.
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/** SDCARD是否存在 */
	protected static boolean isMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static String getMountState() {
		// Reports on the detected secondary path, not on primary storage: mounted only when
		// externalPath exists and is writable.
		return isSdcardAvailable() ? Environment.MEDIA_MOUNTED
				: Environment.MEDIA_UNMOUNTED;
	}

	private static boolean isSamePath(String path1, String path2) {
		// Comparison is trimmed and case-insensitive and also treats a path equal to the other
		// prefixed with "/mnt", e.g. "/sdcard" and "/mnt/sdcard" match; an empty value on either
		// side also counts as a match.
		return (AppUtils.isEmpty(path1) || AppUtils.isEmpty(path2)
				|| path1.trim().toLowerCase()
						.equals(path2.trim().toLowerCase())
				|| path2.trim().toLowerCase()
						.equals(("/mnt" + path1).trim().toLowerCase()) || path1
				.trim().toLowerCase().equals(("/mnt" + path2).trim().toLowerCase()));
	}

	private static boolean isWritable(String path) {
		File f = new File(path);
		return f.exists() && f.canWrite();
	}

	static class SdcardBroadcastReceiver extends BroadcastReceiver {
		final SdcardManager util;

		public SdcardBroadcastReceiver(SdcardManager util) {
			this.util = util;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			synchronized (util.listeners) {
				// Walking from the end lets an observer remove itself during the callback without
				// shifting the lower indices still to be visited; null entries are skipped.
				for (int i = util.listeners.size() - 1; i > -1; i--) {
					SdcardObserver curr = (SdcardObserver) util.listeners
							.get(i);
					if (curr != null) {
						curr.onSdcardChanged(util);
					}
				}
			}
		}
	}

	/** 可用于手机扩展存储 */
	protected static boolean isSdcardAvailable() {
		boolean r = false;
		// Checks the detected externalPath, not primary storage.
		if (!AppUtils.isEmpty(getSdcardPath())) {
			File f = new File(getSdcardPath());
			if (f.exists() && f.canWrite()) {
				r = true;
			}
		}
		return r;
	}

	protected static String getExternalAppDirSlash() {
		// "External" helpers build on the primary storage root from Environment, while "Sdcard"
		// helpers build on externalPath; the Slash variants end with "/".
		return getExternalRootSlash() + "mapbar_rainbowbus/";
	}

	protected static String getSdcardAppDirSlash() {
		return getSdcardRootSlash() + "mapbar_rainbowbus/";
	}

	protected static String getExternalAppDir() {
		return getExternalRootSlash() + "mapbar_rainbowbus";
	}

	protected static String getSdcardAppDir() {
		return getSdcardRootSlash() + "mapbar_rainbowbus";
	}

	protected static String getSdcardRootSlash() {
		return externalPath + "/";
	}

	protected static String getExternalRootSlash() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/";
	}

	protected static String getSdcardPath() {
		return externalPath;
	}

	protected static String getExternalRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** 获取SDCARD的总空间 */
	protected static long getExternalTotalSize() {
		long size = 0;
		if (isMounted()) {
			try {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long totalBlocks = stat.getBlockCount();
				size = totalBlocks * blockSize;
			} catch (Exception e) {
			}
		}
		return size;
	}

	protected static long getSdcardTotalSize() {
		long size = 0;
		if (isSdcardAvailable()) {
			try {
				File path = new File(getSdcardPath());
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long totalBlocks = stat.getBlockCount();
				size = totalBlocks * blockSize;
			} catch (Exception e) {
			}
		}
		return size;
	}
	/**
	 * 外部存储是否可移除，比如外接的SD卡等
	 */
	@SuppressLint("NewApi")
	protected static boolean isExternalRemovable() {
		// Before API 9 the platform call does not exist, so storage is assumed removable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return Environment.isExternalStorageRemovable();
		} else {
			return true;
		}
	}

	/** 获取SDCARD的可用空间 */
	protected static long getExternalAvailableSize() {
		long size = 0;
		if (isMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			size = availableBlocks * blockSize;
		}
		return size;
	}

	protected static long getSdcardAvailableSize() {
		long size = 0;
		if (isSdcardAvailable()) {
			File path = new File(getSdcardPath());
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			size = availableBlocks * blockSize;
		}
		return size;
	}

	@SuppressLint("SdCardPath")
	private void initSdcardPaths() {
		// System-reported volumes come first and the fixed list after, so a detected volume wins
		// over a hard-coded path; duplicates are harmless because detection stops at the first
		// match.
		sdcardPaths = getVolumePaths();
		sdcardPaths.add("/mnt/emmc");
		sdcardPaths.add("/mnt/extsdcard");
		sdcardPaths.add("/mnt/ext_sdcard");
		sdcardPaths.add("/sdcard-ext");
		sdcardPaths.add("/mnt/sdcard-ext");
		sdcardPaths.add("/sdcard2");
		sdcardPaths.add("/sdcard");
		sdcardPaths.add("/mnt/sdcard2");
		sdcardPaths.add("/mnt/sdcard");
		sdcardPaths.add("/sdcard/sd");
		sdcardPaths.add("/sdcard/external");
		sdcardPaths.add("/flash");
		sdcardPaths.add("/mnt/flash");
		sdcardPaths.add("/mnt/sdcard/external_sd");
		sdcardPaths.add("/mnt/external1");
		sdcardPaths.add("/mnt/sdcard/extra_sd");
		sdcardPaths.add("/mnt/sdcard/_ExternalSD");
		sdcardPaths.add("/mnt/extrasd_bin");
		sdcardPaths.add("/storage/extSdCard");
		sdcardPaths.add("/storage/sdcard0");
		sdcardPaths.add("/storage/sdcard1");

		detectSdcardPath();
	}

	@SuppressLint("InlinedApi")
	private List getVolumePaths() {
		List list = new LinkedList();
		// getVolumeList and StorageVolume.getPath are reached by reflection; any failure leaves
		// the list empty, so only the fixed paths are tried.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			StorageManager storageManager = (StorageManager) context
					.getSystemService(Context.STORAGE_SERVICE);
			try {
				Method getVolumeList = storageManager.getClass().getMethod(
						"getVolumeList");
				Class storageVolumeClazz = Class
						.forName("android.os.storage.StorageVolume");
				Method getPath = storageVolumeClazz.getMethod("getPath");
				Object[] result = (Object[]) getVolumeList
						.invoke(storageManager);
				if (result != null && result.length > 0) {
					for (Object stroageVolumeElement : result) {
						list.add((String) getPath.invoke(stroageVolumeElement));
					}
				}
			} catch (Exception e) {

			}
		}
		return list;
	}

	/**
	 * Field initializers run before the constructor body, so the receiver already holds this
	 * instance when init registers it.
	 */
	private BroadcastReceiver receiver = new SdcardBroadcastReceiver(this);

	private static List sdcardPaths = new LinkedList();

	private static SdcardManager instance;

	private static void detectSdcardPath() {
		Log.d("PARA", "init sdcard");
		String root = getExternalRootPath();
		// Example: with root "/storage/emulated/0", "/storage/sdcard1" differs by name; if it is
		// writable and its sizes differ from the root's, it becomes externalPath and the loop
		// ends.
		for (int i = 0; i < sdcardPaths.size(); i++) {
			if (!isSamePath(root, (String) sdcardPaths.get(i))) {
				if (isWritable((String) sdcardPaths.get(i))) {
					if (!isSameVolume(root, (String) sdcardPaths.get(i))) {
						externalPath = (String) sdcardPaths.get(i);
						break;
					}
				}
			}
		}
		Log.d("PARA", "end sdcard");
	}

	private void registerReceiver() {
		// The receiver is registered on the context passed to init.
		context.registerReceiver(receiver, filter);
	}
}
