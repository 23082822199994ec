package com.ellaza.rainbowbus.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The picture helpers of ImageUtils under the names the publishing screens use.
 */
public class StorageUtils extends ImageUtils {

	public static File getImageFile(String fileName) {
		return getUploadCacheFile(fileName);
	}

	public static String savePhoto(Context context, File file) {
		return compressImageFile(context, file);
	}

	public static String saveCameraImage(Context context, File file) {
		return compressImageFile(context, file);
	}

	public static String saveImageFromUri(Context context, Uri uri, String fileName) {
		return compressImageFromUri(context, uri, fileName);
	}
}
