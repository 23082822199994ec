/*
 * Holds the map library's global settings as mutable statics: tile sizes, tile and traffic hosts
 * and path prefixes, display scale, per-level grid steps and the detected SDK level.
 * setHighResolution picks DPI_SCALE from a screen density and rebuilds imgPrefix and trafficPrefix
 * from the current imgWidth, so it has to run after imgWidth changes for the prefixes to match.
 * selectHost restores the last saved host index from SharedPreferences, then starts one HostPinger
 * thread per entry in imgHosts, all sharing one PingResult. setHost is synchronized on the class
 * and stores a chosen host and CDN IP and persists its index.
 */
package com.ellaza.android.maps.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * 全局配置信息，主要包括图片传输、SDK版本等功能性配置 
 */
public class Configs {
	/**
	 * 使用地图key时使用的key核准服务器包名
	 */
	public static String packageName;
	/**
	 * 使用地图key时使用的key
	 */
	public static String apiKey;
	/**
	 * 使用地图key时使用的key核准服务器签名串
	 */
	public static String signature;

	/**
	 * 地图库版本号
	 */
	public static final String MAPLET_VERSION = "V5.2.88396";
	
	public static boolean validateKey = true;

	/** WebOverlay图片的宽 */
	public static int imgWidthWebOverlay = 300;
	/** WebOverlay图片的高 */
	public static int imgHeightWebOverlay = imgWidthWebOverlay;
	/** 普通图片的宽 */
	public static int imgWidth = 256;
	/** 普通图片的高 */
	public static int imgHeight = imgWidth;

	/** 方位角偏移量 */
	public static int azimuthOffset = 0;
	/** 翻滚的角度 */
	public static int rollAngle = 0;

	/** Android版本 */
	public static final int SDK_INT;

	/** DPI比例 */
	public static float DPI_SCALE = 2;
	/** 默认字体大小 */
	public static float DEFAULT_FONT_SIZE = 12;

	static {
		// Stays 3 if both lookups below fail, because every Error and Exception is swallowed.
		int tmpSDK = 3;
		try {
			// The string SDK field is parsed first, then SDK_INT is read by reflection if the
			// field exists and overrides it; either step may fail without losing the value already
			// found.
			tmpSDK = Integer.parseInt(Build.VERSION.SDK);
			Build.VERSION v = new Build.VERSION();
			Class<?> cls = v.getClass();
			if (cls != null) {
				Field field = cls.getField("SDK_INT");
				if (field != null) {
					tmpSDK = field.getInt(v);
				}
			}
		} catch (Error e) {
		} catch (Exception e) {
		}
		// Assigned exactly once here, as a static final requires.
		SDK_INT = tmpSDK;
	}

	/** 是否使用与几何无关的矢量图 */
	public static final boolean VECTOR_MAP_MODE = true;

	public static boolean autoSelectHost = true; // 开关

	/**
	 * The "index" saved in preferences refers to positions in this array, so reordering it changes
	 * which host a stored index selects.
	 */
	public static String[] imgHosts = { "http://wimg1.tiles.example",
			"http://wimg2.tiles.example", "http://wimg3.tiles.example",
			"http://img.tiles.example" };

	/** 图片公用后缀，包括维护和版本号 */
	public static String imgPrefix = "/maplite/mapbank/" + Configs.MAP_PROVIDER + "/cn/"
			+ imgWidth + "/";

	/** 图片服务器的域名 */
	public static String imgCurrentHost = imgHosts[0]; // 当前域名
	public static String imgCurrentCdnIp = null;// 解析出来的当前ip，平时和当前ip一致，但是当出现解析的问题的时候这个属性起作用
	/** 扩展资源地址 */
	public static String extraCurrentHost = imgCurrentHost
			+ "/maplite/mapbank/maplayer/extralayer/";
	/** 扩展资源前缀 */
	public static String extraPrefix = "";

	/** 地图样式标识 */
	public final static String DEFAULT_STYLE_NAME = "default";
	/** 地图样式名称 */
	public static String mapCurrStyleName = DEFAULT_STYLE_NAME;
	public static final String MAP_PROVIDER = "ni";

	/** 动态实时交通图片地址 */
	public static String trafficCurrentHost = "http://traffic.tiles.example";
	/** 动态实时交通前缀 */
	public static String trafficPrefix = "/mobile/cn/" + imgWidth + "/";

	/** 经度网格 */
	private static final int[] LonSteps = { 4500000, 2000000, 1000000, 500000,
			250000, 100000, 50000, 25000, 10000, 5000, 2500, 1000, 500, 250,
			100, 50, 25 };
	/** 纬度网格 */
	private static final int[] LatSteps = { 3600000, 1600000, 800000, 400000,
			200000, 80000, 40000, 20000, 8000, 4000, 2000, 800, 400, 200, 80,
			40, 20 };
	/** 标尺 */
	private static final int[] StandardSafe = new int[17];

	/** getStepLength 获取步长 */
	public static int getStepLength() {
		// Both grid tables have 17 entries, so valid levels are 0 to 16.
		return LonSteps.length;
	}

	/** getLatStep 获取纬度网格 */
	public static int getLatStep(int iLevel) {
		// No bounds check: a level outside 0..16 throws ArrayIndexOutOfBoundsException.
		return LatSteps[iLevel];
	}

	/** getLonStep  获取经度网格 */
	public static int getLonStep(int iLevel) {
		return LonSteps[iLevel];
	}

	/** getStandardSafe 获取标尺 */
	public static int getStandardSafe(int iLevel) {
		return StandardSafe[iLevel];
	}

	/**
	 * 动态实时交通提示图层，图片大小配置
	 * 
	 * @return
	 */
	public static String getTrafficPrefix() {
		// Uses the traffic tile size, not imgWidth, so with imgWidth 256 this gives
		// "/mobile/cn/150/" while the trafficPrefix field holds "/mobile/cn/256/".
		return "/mobile/cn/" + getTrafficTileSize() + "/";
	}

	/**
	 * 获取动态实时交通提示图层的图片大小
	 * 
	 * @return
	 */
	public static int getTrafficTileSize() {
		// Only 150 and 300 pass through; anything else becomes 150, e.g. 256 gives 150 and 300
		// stays 300.
		return (imgWidth == 150 || imgWidth == 300) ? imgWidth : 150;
	}

	/**
	 * 设置是否打开高分辨率
	 * 
	 * @param screenDens
	 */
	public static void setHighResolution(double screenDens) {
		// Density 0.75 gives scale 1, 1.5 gives 1.5, and 2.0 or 3.0 gives 2.
		if (screenDens < 1) {
			DPI_SCALE = 1;
		} else if (screenDens >= 2) {
			DPI_SCALE = 2;
		} else {
			DPI_SCALE = 1.5f;
		}
		DEFAULT_FONT_SIZE = 12;
		// Keeps tiles square and rebuilds prefixes from imgWidth; MAP_PROVIDER is a compile-time
		// constant, so it is inlined even in the earlier field initializer.
		imgHeight = imgWidth;
		imgPrefix = "/maplite/mapbank/" + MAP_PROVIDER + "/cn/" + imgWidth
				+ "/";
		trafficPrefix = "/mobile/cn/" + imgWidth + "/";
	}

	public static void selectHost(Context context) // 选择地址
	{
		// When false, imgCurrentHost keeps its current value and no ping threads start.
		if (autoSelectHost) {
			try {
				SharedPreferences sp = context.getSharedPreferences(
						"MAPBAR_IMG_HOST", Context.MODE_PRIVATE);
				if (sp != null) {
					int index = sp.getInt("index", 0);
					// An index past the array end is ignored; a negative one throws, is caught,
					// and skips doCompare.
					if (index < imgHosts.length) {
						imgCurrentHost = imgHosts[index];
					}
				}
				// Runs even when sp is null, so each pinger then gets a null preferences object.
				doCompare(context, sp);
			} catch (Exception e) {
			}
		}

	}

	private static void doCompare(final Context context,
			final SharedPreferences sp) {
		// 进行对比
		PingResult rs = new PingResult();

		// One shared result object, seeded with an average of 100000.0, is handed to every pinger
		// thread.
		rs.setAverage(100000.0);

		for (int i = 0; i < imgHosts.length; i++) {
			getDataFromNet(context, sp, i, imgHosts[i], rs, 1);
		}
	}

	private static void getDataFromNet(final Context context,
			final SharedPreferences sp, final int index, String ipData,
			final PingResult rs, final int type) {

		// Each host gets its own thread, so this returns immediately without waiting for any
		// measurement.
		new Thread(new HostPinger(ipData, rs, sp, index)).start();
	}

	// 保存选定的ip和偏移
	synchronized static void setHost(String ip, String cdnIp,
			SharedPreferences sp, int index) {

		imgCurrentHost = ip;
		imgCurrentCdnIp = cdnIp;
		if (sp != null) {
			SharedPreferences.Editor m = sp.edit();
			m.putInt("index", index);
			// commit writes synchronously before returning.
			m.commit();
		}

	}
}
