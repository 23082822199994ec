/*
 * Shared static configuration: default drawable ids, cache and image file locations on external
 * storage and in the app's private files directory, and mutable flags and limits used across the
 * app. Paths under external storage all share the mapbar_rainbowbus/res prefix.
 */
package com.ellaza.rainbowbus.util;

import android.os.Environment;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.RainbowApplication;

public class CacheConfig {
	// 默认图标资源ID
	public static int defaultIconResId = R.drawable.tweibo_icon;
	public static int defaultHeadIcon = R.drawable.head_default;
	public static int DEFAULT_FACE_ICON = defaultHeadIcon;
	public static final String sdCardRootPath = Environment.getExternalStorageDirectory().getAbsolutePath(); 
	public static final String picCachePath =  sdCardRootPath+"/mapbar_rainbowbus/res" + "/pic_cache";
	public static final String sinaWeiboQrCodePath = sdCardRootPath+"/mapbar_rainbowbus/res" + "/sinaweibo/qrcode.jpg";
	/**
	 * The data-directory paths call RainbowApplication.getInstance() during class initialisation,
	 * so this class must first be touched only after that call returns the application instance.
	 */
	public static final String sinaWeiboQrCodeDataPath = "/data/data/"+RainbowApplication.getInstance().getPackageName()+"/files/sinaweibo/qrcode.jpg";
	public static final String sinaWeiboTempPath = sdCardRootPath+"/mapbar_rainbowbus/res" + "/sinaweibo/temp.jpg";
	public static final String sinaWeiboTempDataPath = "/data/data/"+RainbowApplication.getInstance().getPackageName()+"/files/sinaweibo/temp.jpg";

	/**
	 * Mutable static flags with no synchronisation, shared by every caller that reads or sets
	 * them.
	 */
	public static boolean isUploading = false;
	
	public static boolean isDownloading = false;
	// 离线包存放路径
	public static final String subwayCacheRootPath = sdCardRootPath+"/mapbar_rainbowbus/res" +"/subwayCacheData"+"/";
	public static final String subwayCacheDataPath = "/data/data/" + RainbowApplication.getInstance().getPackageName()+ "/files/subwayCacheData/";
	public static final String userFacePath = "/data/data/"+RainbowApplication.getInstance().getPackageName()+"/files/user/face.png";
	public static final String FACE_FILE_PATH = userFacePath;
	public static final String uploadPicCachePath = "/data/data/"+RainbowApplication.getInstance().getPackageName()+"/files/upload_pic_cache/";
	public static int maxWidth = 480;
	public static int maxHeight = 800;
	/**
	 * Mutable and starting at 0 until some caller assigns it.
	 */
	public static long lastCleanTime  = 0;

}
