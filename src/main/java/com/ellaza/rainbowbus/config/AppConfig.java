package com.ellaza.rainbowbus.config;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * Settings of the running app: device and version facts sent in the User-Agent, screen size,
 * storage directories, and flags that screens set for each other. init fills what needs a
 * Context; MainActivity sets the screen size again when it starts.
 */
public class AppConfig {

	public static final String packageName = "com.ellaza.rainbowbus";

	// ---- versions and device ----
	public static String versionName = "1.0";
	public static String appVersion = versionName;
	public static String clientVersion = versionName;
	public static String version = versionName;
	public static String VERSION = versionName;
	public static String MAPBAR_VERSION = versionName;
	public static String osVersion = Build.VERSION.RELEASE;
	public static String deviceModel = Build.MODEL;
	public static String deviceName = Build.MODEL;
	public static String channel = "rainbowbus";
	public static String clientChannel = channel;
	public static String channelId = channel;
	public static String deviceId = "";
	public static String imei = "";

	// ---- screen ----
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static float density = 1.5f;
	public static int statusBarHeight = 38;
	public static int stations = statusBarHeight;
	/** DisplayMetrics density class: 1 low, 2 medium, 3 high, 4 extra high and above. */
	public static int screenDensityType = 3;
	public static int imageSize = screenDensityType;
	public static int imageQualityMode = screenDensityType;
	public static float iconScaleFactor = 1.0f;
	public static int dialogWidth = screenWidth;
	public static int dialogHeight = screenHeight;
	public static int dialogHeightOffset = statusBarHeight;
	public static int customWidth = screenWidth;
	public static int customHeight = screenHeight;

	// ---- storage ----
	public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rainbowbus/";
	public static String cacheDir = rootDir + "cache/";
	public static String imageCacheDir = rootDir + "images/";
	public static String lineNameView = rootDir + "splash/";
	public static String internalCacheDir = "/data/data/" + packageName + "/cache/";
	public static String subwayDirectory = rootDir + "subway/";
	public static String SUBWAY_DIR = subwayDirectory;
	public static String mapDirectory = rootDir + "map/";
	public static String mapDataPath = mapDirectory;
	public static String faceFilePath = rootDir + "face.jpg";
	public static String uploadFacePath = faceFilePath;

	// ---- map and route services ----
	public static String mapKey = "YOUR_MAP_KEY";
	public static String mapSecret = "YOUR_MAP_SECRET";
	public static String CITY_CODE = "";
	public static String CITY_NAME = "";
	public static int ROUTE_TYPE = 0;
	public static int ROUTE_MODE = 0;
	public static int routeMode = ROUTE_MODE;
	public static int routeOption = 0;
	/** Whether the offer wall is shown, as the server's control object says. */
	public static String androidControl = "";
	public static int netScanState = 0;

	// ---- invite ----
	public static String inviteMessage = "我在用这个应用查公交、坐地铁，你也来试试吧";

	// ---- user faces ----
	public static int defaultFace = R.drawable.boyhead;
	public static int defaultFaceIcon = defaultFace;
	public static int DEFAULT_FACE_RES = defaultFace;
	public static int defaultAvatar = defaultFace;
	public static int dataLineName = defaultFace;
	public static int genderIcon = defaultFace;

	// ---- plaza (forum) state shared by its screens ----
	public static long lastPublishTime = 0;
	public static boolean hasNewPublish = false;
	public static boolean justPublished = false;
	public static boolean showPublishState = false;
	public static boolean showRefreshTip = false;
	public static boolean plazaReloaded = false;
	public static boolean squareNeedRefresh = false;
	public static boolean hasDeletedPost = false;
	public static boolean contentDeleted = false;
	public static boolean isContendDeleted = false;

	public static void init(Context context) {
		versionName = AppUtils.getVersionName(context);
		appVersion = clientVersion = version = VERSION = MAPBAR_VERSION = versionName;
		deviceId = imei = AppUtils.getImei(context);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		if (dm.densityDpi <= DisplayMetrics.DENSITY_LOW) {
			screenDensityType = 1;
		} else if (dm.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
			screenDensityType = 2;
		} else if (dm.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
			screenDensityType = 3;
		} else {
			screenDensityType = 4;
		}
		imageSize = imageQualityMode = screenDensityType;
		iconScaleFactor = density / 1.5f;
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			statusBarHeight = stations = dialogHeightOffset = context.getResources().getDimensionPixelSize(id);
		}
		dialogWidth = customWidth = screenWidth;
		dialogHeight = customHeight = screenHeight;

		internalCacheDir = context.getCacheDir().getAbsolutePath() + "/";
	}
}
