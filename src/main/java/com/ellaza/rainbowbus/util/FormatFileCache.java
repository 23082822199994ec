/*
 * Builds File paths under the external storage root for a format-file folder and an image folder;
 * the methods only join formatsDir with the given name and create nothing on disk.
 */
package com.ellaza.rainbowbus.util;

import android.os.Environment;

import java.io.File;

/**
 * 格式化文件的临时存储路径
 * 
 */
public class FormatFileCache {

	public static String formatsDir = Environment.getExternalStorageDirectory()+"/formats/";
	public static String imagesDir = Environment.getExternalStorageDirectory()+"/myimages/";
	
	public static File getFormatFile(String filename){
		File file = new File(formatsDir+filename);
    	Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
		return file;
	}

	/**
	 * True whenever something exists at formatsDir plus filename; a folder with that name also
	 * counts.
	 */
	public static boolean formatFileExists(String filename){
		File file = new File(formatsDir+filename);
		file.isFile();
		return file.exists();
	}
}
