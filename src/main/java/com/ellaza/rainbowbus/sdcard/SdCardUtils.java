package com.ellaza.rainbowbus.sdcard;

import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;

import com.ellaza.rainbowbus.RainbowApplication;

/**
 * 离线地图的存储位置：0为手机内部存储，1为SD卡。用户选的位置存在首选项storageType中，
 * SD卡不可用时使用手机内部存储。
 */
public class SdCardUtils {

	private static final String MAP_DIR = "/mapbar_rainbowbus/cn/";

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSdCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getInternalPath() {
		return RainbowApplication.getInstance().getFilesDir().getAbsolutePath();
	}

	public static String getSdCardMapDir() {
		return getSdCardPath() + MAP_DIR;
	}

	public static String getInternalMapDir() {
		return getInternalPath() + MAP_DIR;
	}

	public static long getSdCardFreeSpace() {
		return hasSdCard() ? getFreeSpace(getSdCardPath()) : 0;
	}

	public static long getInternalFreeSpace() {
		return getFreeSpace(getInternalPath());
	}

	private static long getFreeSpace(String path) {
		try {
			StatFs stat = new StatFs(path);
			return (long) stat.getAvailableBlocks() * stat.getBlockSize();
		} catch (Exception e) {
			return 0;
		}
	}

	/** 用户选择的存储位置，未选择时为SD卡 */
	public static int getSelectedStorage() {
		return PreferenceManager.getDefaultSharedPreferences(RainbowApplication.getInstance())
				.getInt("storageType", 1);
	}

	public static void setStorageType(int type) {
		PreferenceManager.getDefaultSharedPreferences(RainbowApplication.getInstance()).edit()
				.putInt("storageType", type).commit();
	}

	/** 当前使用的存储位置 */
	public static int getCurrentStorage() {
		return getSelectedStorage() == 1 && hasSdCard() ? 1 : 0;
	}

	/** 当前使用的存储位置的根目录 */
	public static String getSdCardRoot() {
		return getCurrentStorage() == 1 ? getSdCardPath() : getInternalPath();
	}
}
