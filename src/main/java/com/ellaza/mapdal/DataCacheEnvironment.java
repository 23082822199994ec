/*
 * Gives the storage location and state for the data cache. Values set through the two setters take
 * precedence over NativeEnv's root directory, which in turn takes precedence over Android's
 * Environment. These static methods hide Environment's methods of the same name, so calls made
 * through this class land here.
 */
package com.ellaza.mapdal;

import android.os.Environment;

import java.io.File;

public class DataCacheEnvironment extends Environment {
	
	private static String mStatus = null;
	private static String mRootDirectory = null;
	private static String mPrefix = ".mbcache";
	
	public static String getCacheRoot() {
    	return getExternalStorageDirectory().getAbsolutePath() + "/" + mPrefix;
	}
	
	public static File getExternalStorageDirectory() {
		File result = null;
		if(mRootDirectory == null) {
			String rootDirectory = NativeEnv.getRootDirectory();
			if(rootDirectory.equals("")) {
				// Qualified with Environment so it reaches Android's method rather than calling
				// this one again.
				result = Environment.getExternalStorageDirectory().getAbsoluteFile();
			} else {
				result = new File(rootDirectory);
			}
		} else {
			result = new File(mRootDirectory);
		}
		return result;
	}
	
	public static String getExternalStorageState() {
		String state = null;
		if(mStatus == null) {
			String rootDirectory = NativeEnv.getRootDirectory();
			if(rootDirectory.equals(""))
				state = Environment.getExternalStorageState();
			else {
				File file = new File(rootDirectory);
				// A custom root's state comes from file access: writable counts as mounted,
				// readable-only as mounted read-only, and anything else as unmounted.
				if(file.canWrite())
					state = Environment.MEDIA_MOUNTED;
				else if(file.canRead())
					state = Environment.MEDIA_MOUNTED_READ_ONLY;
				else
					state = Environment.MEDIA_UNMOUNTED;
			}
		} else {
			state = mStatus;
		}
		return state;
	}
	
	public static String getPrefix() {
		return mPrefix;
	}
	
	public static void setExternalStorageDirectory(String dir) {
		mRootDirectory = dir;
	}
	
	public static void setExternalStorageState(String state) {
		mStatus = state;
	}

}
