package com.ellaza.rainbowbus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.aow.android.DAOW;

import com.baidu.android.pushservice.PushManager;
import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.ellaza.map.MapRenderer;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NativeEnvParams;
import com.ellaza.mapdal.WorldManager;
import com.ellaza.poiquery.PoiQuery;
import com.ellaza.poiquery.PoiQueryInitParams;
import com.ellaza.poiquery.ReverseGeocoder;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.action.TransferChecker;
import com.ellaza.rainbowbus.bitmap.fun.ImageCache.ImageCacheParams;
import com.ellaza.rainbowbus.bitmap.fun.ImageFetcher;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.data.BackPressListener;
import com.ellaza.rainbowbus.data.DataChangeListener;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.OnPoiSelectListener;
import com.ellaza.rainbowbus.fragments.WeiboShareFragment;
import com.ellaza.rainbowbus.fragments.transfer.SubwayMapFragment;
import com.ellaza.rainbowbus.jsonobject.AdvertInfo;
import com.ellaza.rainbowbus.jsonobject.CorrectionItem;
import com.ellaza.rainbowbus.user.FmUserPicturePreviewFragment;
import com.ellaza.rainbowbus.user.FmUserPlazaDetailFragment;
import com.ellaza.rainbowbus.user.FmUserPublishFragment;
import com.ellaza.rainbowbus.user.PublishFragment;
import com.ellaza.rainbowbus.user.PublishStateNotifier;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.RealtimeList;
import com.ellaza.rainbowbus.jsonobject.TimeLimitTask;
import com.ellaza.rainbowbus.newmap.DemoMapView;
import com.ellaza.rainbowbus.newmap.NaviDistanceHelper;
import com.ellaza.rainbowbus.sdcard.SdcardManager;
import com.ellaza.rainbowbus.service.AlarmService;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ImageUtils;
import com.ellaza.rainbowbus.util.ManifestUtils;
import com.ellaza.rainbowbus.widget.FloatView;
import com.ellaza.rainbowbus.widget.MDistanceView;
import com.ellaza.rainbowbus.widget.LunchLayout;
import com.ellaza.rainbowbus.widget.LunchLayout.OnSelectedChangedListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.update.UmengUpdateAgent;
import com.sellevo.dr.sdk.DRSdk;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Hosts the fragment screens, the 3D map and location updates; also receives the location callback
 * and the launch wheel's selection changes.
 */
public class MainActivity extends AbstractActivity implements RainbowApplication.OnGetLocationListenner, OnSelectedChangedListener {
	public MyFragmentManager mFragmentManager;

	public ImageFetcher mImageFetcher;

	public final static String IMAGE_CACHE_DIR = "thumbs";

	public SharedPreferences preferences;
	public SharedPreferences.Editor mainEditor;

	public boolean isIntentMain = false;
	public boolean isFmOwnerDataNotification;
	public boolean firstStart = true;// 首次加载
	public boolean initTransfer = true;
	/** 控制滑动 */
	public boolean slideOnce = true;

	public RelativeLayout main;// 主布局
	public LunchLayout lunchLayout;// 轮盘
	public View layout_splash;// 启动页
	LinearLayout linearLayoutSplash;// 启动页内容
	ImageView ivGuide;// 地铁指引
	public boolean isPushOfIntent = false; // 是否是推送

	public RainbowApplication mRainbowApplication;
	private UserRequests userService;// 跟后台交互的类

	private FloatView floatView;
	public RelativeLayout mainRootContent;// 主布局的根布局

	public boolean initVip = true; // 控制VIP特权
	public boolean initLuntchConfig = true;// 控制轮盘配置
	public boolean initCheckLocation = true;

	public boolean isManuWifi = false;// 用户是否手动设置。
	public boolean isShowCorrect = true; // 是否显示纠正路线

	// 友盟分享
	public UMSocialService mController = null;
	public Hashtable mHt_PublishLists = new Hashtable();

	private LayoutInflater inflater;

	public RealtimeList realtimeList;// 实时公交的查询结果
	public TimeLimitTask timeLimitTask;// 实时定时器的控制

	public View mapRootView;
	/**mapbar的 Map3D*/
	DemoMapView mMapView;
	MapRenderer mRenderer;
	private NaviDistanceHelper mbCursor;

	Location mLocation;
	boolean isLocationEntrance = false;

	public boolean isUseDrawLine = true; // 是否可以进行手绘

	public boolean isNewLineSubmit = false;// 是否是提交的新线路

	private Map keyDownMap = new HashMap();
	private List keyDownList = new ArrayList();

	/** 用于控制是否需要查询余额 */
	public boolean requestQueryMoneyFlag = true;

	private ReverseGeocoder mReverseGeocoder;
	/** 控制是否初始化周边 */
	public boolean initNearbyService = false;

	public boolean dialogFlag = true;

	/** 游戏开关 */
	public boolean initGame = false;

	public boolean initYouMeng = false;

	public boolean busGameSwitch = false;

	/** 友盟反馈 */
	public FeedbackAgent agent;

	/**
	 * 腾讯QQzone
	 */
	public static final String QQZONE_APP_ID = "YOUR_QQZONE_APP_ID";
	public Tencent mTencent;

	/** 微信分享接口 */
	public IWXAPI wxAPI;
	/** 语音识别接口 */
	private VoiceRecognitionClient mClient;

	/** 用户绑定的手机号 */
	public String blindPhone = "";
	/** 邀请好友发送短信的时间 */
	public long sendTime = 0;
	/** 邀请好友的KEY */
	public String inviteKey;

	public String luntchUrl;

	public int nightType = 0;
	public boolean have_Query_Flag = false;// 导航提醒是否有地铁或者公交

	public boolean haveChangedStartFlag = false;// 起点是否修改过
	public boolean haveChangedEndFlag = false;// 终点是否修改过

	public boolean isInitStartPoint = false;// 是否初始化起点了

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be computed before initViews, which branches on it to decide the first screen.
		isLocationEntrance = checkLocationEntrance();
		// The layout must be set before initViews looks up views, and initSP must run before
		// initViews because hideLunchLayout writes through mainEditor.
		setContentView(R.layout.activity_main);
		// 初始化SP
		initSP();
		// 获取屏幕宽高
		initScreenSize();
		// 初始化控件
		initViews();
		SdcardManager.init(this);

		// 数据统计初始化
		MapMobclickAgent.onError(this);
		// 判断是否由桌面图标启动
		isIntentMain();
		// 激活邀请好友
		activeInvite();
		// 初始化友盟
		initUM();
		// 个推SDK的初始化
		initGeTuiPush();
		// 检查软件更新
		checkUpdateApp();
		// 图片缓存
		initBitmapFun();
		// 进入程序获得网络的类型
		getNetType();
		// The handler uses the main looper, so message 0 is handled only after onCreate returns.
		handler.sendEmptyMessage(0);
		// 友盟分享初始化
		initUMSocialize();
		// 腾讯QQzone分享初始化
		initQQZone();
		// 微信分享初始化
		initWX();
		// WAPS初始化
		initWP();
		// DAOW初始化
		initDM();

		initYoumi();

		// 点入
		initDianru();
		// 语音初始化
		initVoice();
		// 网络变化广播初始化
		initReceiver();
		// 搜索初始化
		initLocationPoiQuery();

		// 地铁指引初始化
		initGuideSubway();
		// 开启了到站提醒则启动提醒服务
		if (AlarmManager.haveOpenAlarm(this)) {
			// Started only when an alarm is open; onPause and onDestroy stop it again once no
			// alarm is open.
			Intent intent = new Intent(this, AlarmService.class);
			startService(intent);
		}

	}

	/**
	 * Acts only on launcher starts. startWork is skipped when "BundlePushDate" equals today's
	 * formatted date. Tags come from the current hour, e.g. at 08:xx the tag is "安卓_time08",
	 * unless "saveTagTime" is set.
	 */
	private void initBaiduPush() {
		if (isIntentMain) {
			if (!preferences.getString("BundlePushDate", "").equals(AppUtils.formatDate(System.currentTimeMillis()))) {
				PushManager.startWork(getApplicationContext(), 0, ManifestUtils.readMetaData(this, "api_key"));
			}
			PushManager.listTags(getApplicationContext());
			if (!preferences.getBoolean("saveTagTime", false)) {
				String time = new SimpleDateFormat("HH").format(new Date());
				List<String> list = ManifestUtils.splitCommaList("安卓" + "_time" + time);
				PushManager.setTags(MainActivity.this, list);
			}
		}

	}

	/**
	 * True only for the shortcut action, compared ignoring case; any exception yields false.
	 */
	private boolean checkLocationEntrance() {
		try {
			String Action = getIntent().getAction();
			if (Action != null && Action.equalsIgnoreCase("android.Intent.Action.LocationEntranceActivity")) {
				MapMobclickAgent.onEvent(this, "oneKey_Location", "快捷方式进入");
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * No update check when the action is null or is one of the three tab actions.
	 */
	private void checkUpdateApp() {
		String action = getIntent().getAction();
		if (action != null) {
			if (!action.equals("android.Intent.Action.MainActivity.AroundTabActivity")
					&& !action.equalsIgnoreCase("android.Intent.Action.MainActivity.BusTabActivity")
					&& !action.equalsIgnoreCase("android.Intent.Action.MainActivity.BusLineTabActivity")) {
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.update(this);
			}
		}
	}

	/**
	 * 激活邀请好友，从链接路径中取出邀请的KEY
	 */
	private void activeInvite() {
		if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				List<String> segments = uri.getPathSegments();
				// Only a URI with exactly one path segment counts, e.g. "/abc" gives "abc";
				// otherwise inviteKey stays null.
				if (segments.size() == 1) {
					inviteKey = segments.get(0);
				}
			}
		}
	}

	/**
	 * 判断是否由桌面图标启动
	 */
	private void isIntentMain() {
		if ("android.intent.action.MAIN".equals(getIntent().getAction())) {
			isIntentMain = true;
		}
	}

	/**
	 * 初始化地铁指引
	 */
	private void initGuideSubway() {
		if (!preferences.getBoolean("guide_subway", false)) {
			// The flag is committed before the guide is shown, so the guide appears at most once
			// per install.
			mainEditor.putBoolean("guide_subway", true).commit();
			ivGuide.setVisibility(View.VISIBLE);
			ivGuide.setOnClickListener(new SearchTextWatcher2(this));
		}

	}

	/**
	 * 初始化搜索
	 */
	private void initLocationPoiQuery() {
		// 初始化geocoder,并指定一个监听器实例
		try {
			PoiQueryInitParams params = new PoiQueryInitParams();
			PoiQuery.getInstance().init(params);
		} catch (Exception e) {
			// A failed PoiQuery init is only logged; the reverse geocoder below is still created.
			e.printStackTrace();
		}
		mReverseGeocoder = new ReverseGeocoder(new SlideAnimationListener(this));
		mReverseGeocoder.setMode(0);
	}

	/**
	 * NativeEnv must be initialized before WorldManager.init; the map engine depends on both.
	 */
	public void NativeEnvironmentInit(String appName, String workPath, String validateCode, int dpi) {
		/**
		 * 创建引擎初始化参数 NativeEnvParams 参数说明：workPath为程序的数据包存放路径
		 */
		NativeEnvParams params = new NativeEnvParams(workPath, appName, dpi, validateCode, new SearchEditorActionListener2(this));

		NativeEnv.init(getApplicationContext(), params);// 初始化引擎运行环境

		WorldManager.getInstance().init();

	}

	/**
	 * 图片缓存
	 */
	private void initBitmapFun() {
		// 创建要缓存的图片对象
		ImageCacheParams cacheParams = new ImageCacheParams(this, IMAGE_CACHE_DIR);
		// A fraction, so 0.25 means a quarter.
		cacheParams.setMemCacheSizePercent(0.25f);
		// 为图片设置加载显示的大小
		mImageFetcher = new ImageFetcher(this, 200);
		imageLoader = mImageFetcher;
		// Tasks are not cut short, so pending image loads keep running.
		mImageFetcher.setExitTasksEarly(false);
		// 创建文件缓存目录
		mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
	}

	private void getNetType() {
		// The network type is read on a worker thread to keep it off the UI thread.
		new Thread(new CollectItemClickListener2(this)).start();
	}

	private void initSP() {
		preferences = getSharedPreferences("rainbowbus", Context.MODE_PRIVATE);
		mainEditor = preferences.edit();
		editor = mainEditor;
		prefs = preferences;
		prefsEditor = mainEditor;
		// The push flags are reset on every creation of this activity.
		mainEditor.putInt("isPushMessage", 0);
		mainEditor.putString("pushOnly", "false");
		mainEditor.commit();
	}

	/**
	 * 获取屏幕宽度高度
	 */
	private void initScreenSize() {
		// 设置屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		/** 设置屏幕宽高 */
		WindowManager wm = this.getWindowManager();
		// Captured once at creation and published through AppConfig for the rest of the app.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		AppConfig.screenWidth = width;
		AppConfig.screenHeight = height;

		/** 设置屏幕像素密度 */
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		AppConfig.density = dm.density;
	}

	/**
	 * 点入
	 */
	private void initDianru() {
		// Passes the stored userId, or "" when none is saved.
		DRSdk.initialize(this, false,preferences.getString("userId", ""));
	}
	
	private void initYoumi() {
		wer.oid.dnb.a_2.a(getApplicationContext()).a("YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET", false);
		wer.oid.dnb.os.d_2.a(getApplicationContext()).a();

	}

	/**
	 * MobClick SDK统计分析
	 * 
	 */
	private void initUM() {
		MobclickAgent.updateOnlineConfig(this);
		agent = new FeedbackAgent(this);
		agent.sync();

		MobclickAgent.openActivityDurationTrack(false);// 禁止默认的页面统计方式，这样将不会再自动统计Activity
		// 120000 ms is two minutes: a return within that gap continues the same analytics session.
		MobclickAgent.setSessionContinueMillis(120000);
	}

	/**
	 * 友盟分享初始化
	 */
	private void initUMSocialize() {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		// Both SSO handlers are registered so onActivityResult can find the one matching the
		// request code.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());// 设置新浪SSO handler
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());// 设置腾讯微博SSO handler
	}

	/**
	 * 个推SDK的初始化
	 */
	private void initGeTuiPush() {
		com.igexin.sdk.PushManager.getInstance().initialize(this.getApplicationContext());
	}

	/**
	 * Callers must ensure mTencent is set. The session is restored only when an openid is saved; a
	 * missing expiry is passed as "-1".
	 */
	final void initQQ() { // QQzone的初始化
		long expresLong = preferences.getLong("expresLong", -1);// Token有效期
		String openid = preferences.getString("openid", null);// 获取openid
		String accessToken = preferences.getString("accessToken", null);// 获取AccessToken
		if (openid != null) {
			mTencent.setOpenId(openid);
			mTencent.setAccessToken(accessToken, expresLong + "");
		}
	}

	/**
	 * 腾讯QQzone初始化
	 */
	private void initQQZone() {
		// Runs on a worker thread, so mTencent can still be null for a while; onActivityResult
		// checks for that.
		new Thread(new HistoryItemClickListener2(this)).start();
	}

	/**
	 * 在后台查询网络的轮盘配置
	 */
	final void queryNetLuntchConfig() {
		new Thread(new LuntchConfigQueryTask(this)).start();
	}

	/**
	 * 微信分享接口
	 */
	private void initWX() {
		wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		wxAPI.registerApp("YOUR_WX_APP_ID");
	}

	private void initWP() {
		cn.waps.b.a("YOUR_WAPS_APP_ID", "default", this);
	}

	/**
	 * 初始化接口
	 */
	private void initDM() {
		DAOW.getInstance(this).init("YOUR_DAOW_PUBLISHER_ID");
	}

	/**
	 * 百度语音识别初始化
	 */
	private void initVoice() {
		mClient = VoiceRecognitionClient.getInstance(this);
		mClient.setTokenApis("YOUR_BAIDU_VOICE_API_KEY", "YOUR_BAIDU_VOICE_SECRET_KEY");
	}

	/** 网络连接变化广播 */
	private BroadcastReceiver connChengeReceiver = new AgreeClickListener(this);

	private void initReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered once here and unregistered in onDestroy; both calls must stay paired, because
		// unregistering a receiver that was never registered throws.
		registerReceiver(connChengeReceiver, mFilter);
	}

	/**
	 * 初始化内容视图
	 */
	private void initViews() {
		inflater = LayoutInflater.from(this);
		linearLayoutSplash = (LinearLayout) findViewById(R.id.linearLayoutSplash);

		ivGuide = (ImageView) findViewById(R.id.ivGuide);

		mainRootContent = (RelativeLayout) findViewById(R.id.mainRootContent);

		main = (RelativeLayout) findViewById(R.id.main);

		lunchLayout = (LunchLayout) findViewById(R.id.lunchLayout);
		lunchLayout.setOnSelectedChangedListener(this);
		layout_splash = findViewById(R.id.layout_splash);

		mFragmentManager = new MyFragmentManager(this);

		// Writes luntchOnOff=false on every creation, so the wheel always starts hidden.
		hideLunchLayout();// 隐藏轮盘

		// A shortcut start goes straight to the transfer screen. The nearby action opens the
		// nearby screen. Launcher starts (while initLuntchConfig is set) and push starts schedule
		// message 7 after 1000 ms.
		if (!isLocationEntrance) {

			String action = getIntent().getAction();
			if (action != null && action.equals("android.Intent.Action.MainActivity.AroundTabActivity")) {// 周边服务
				mFragmentManager.addFragmentOfNearUp(null);
				MapMobclickAgent.onEvent(this, "intent_filter_311", "三合一调用_周边");
			} else {// 公交换乘界面
				if ("android.intent.action.MAIN".equals(action) && initLuntchConfig) { // 是否点击的是桌面图标
					handler.sendEmptyMessageDelayed(7, 1000);
				} else if ("com.ellaza.push.action.NOTIFICATION".equals(action)) {
					handler.sendEmptyMessageDelayed(7, 1000);
				}
				TransferChecker tk = new TransferChecker(this);
				// The transfer screen is added and the splash hidden only when check() returns
				// false; otherwise the splash stays.
				if (!tk.check()) { // 显示换乘查询界面
					mFragmentManager.addFragmentOfTransfer();
					layout_splash.setVisibility(View.GONE);
				}
				if ("android.Intent.Action.MainActivity.BusLineTabActivity".equals(action)) {// 线路
					getSharedPreferences("Realtime", Context.MODE_PRIVATE).edit().putString("lineName", getIntent().getStringExtra("line_lineName"))
							.putString("cityName", getIntent().getStringExtra("line_cityName"))
							.putString("isrealtimeline", "true").commit();
					mFragmentManager.addRealtimeWebview();
				}

			}

		} else {
			mFragmentManager.addFragmentOfTransfer();
			layout_splash.setVisibility(View.GONE);
		}
		// The map is created on every path, so onPause can rely on mMapView.
		init3DMap();// 使用Mapbar3D地图
	}

	private Handler mapHandler = new MapZoomHandler(this);

	public void init3DMap() {
		// Guard so the map view, cursor and native engine are set up at most once per activity.
		if (mMapView == null) {
			mapRootView = inflater.inflate(R.layout.demo_mapview, null);
			mMapView = (DemoMapView) mapRootView.findViewById(R.id.mapview);
			mMapView.setZoomHandler(mapHandler);

			// Index 0 puts the map beneath the other children of main.
			main.addView(mapRootView, 0);
			mbCursor = new NaviDistanceHelper(this, mMapView);
			mbCursor.setRouteEnabled(true);
			mMapView.setMbCursor(mbCursor);
			initEngine();
		}
	}

	private void initEngine() {
		String appName = "rainbowbus";
		String workPath = Environment.getExternalStorageDirectory().getPath() + "/mapbar_rainbowbus";
		String validateCode = "YOUR_MAPBAR_LICENSE_KEY";
		Display mDisplay = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		mDisplay.getMetrics(displayMetrics);
		NativeEnvironmentInit(appName, workPath, validateCode, displayMetrics.densityDpi);
	}

	/**
	 * 滑动轮盘的控制
	 */
	@Override
	public void onSelectChanged(int position) {
		// Only the first selection is handled. Position 1 schedules message 3 after 400 ms and
		// hides the splash content. Later selections are ignored even if the first was not 1.
		if (slideOnce) {
			slideOnce = false;
			if (position == 1) {
				handler.sendEmptyMessageDelayed(3, 400);
				linearLayoutSplash.setVisibility(View.GONE);

			}
		}
	}

	public void setViewOnTouchListener(View headerView) {
		headerView.setOnTouchListener(new originalLineName(this));
	}

	public DataChangeListener getOnLifeChangeListener() {
		return onDataChangeListener;
	}

	/** 设置数据改变接口 */
	public void setOnDataChangeListener(DataChangeListener onDataChangeListener) {
		this.onDataChangeListener = onDataChangeListener;
	}

	public void setOnfragmentKeyDownListener(BackPressListener onKeyDownlistener) {
		// Keyed by simple class name, so a second listener of the same class replaces the first,
		// and removal drops any instance of that class.
		keyDownMap.put(onKeyDownlistener.getClass().getSimpleName(), onKeyDownlistener);
	}

	public void UnfragmentKeyDownListener(BackPressListener onKeyDownlistener) {
		keyDownMap.remove(onKeyDownlistener.getClass().getSimpleName());
	}

	public void setOnLocationChangedListener(OnLocationChangedListener locationChangedListener) {
		this.locationChangedListener = locationChangedListener;
	}

	public void setUnLocationChangedListener() {
		this.locationChangedListener = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back priority: splash, then wheel, then the list's last entry, then the map listeners;
		// super.onKeyDown runs only when none applies. Returning early skips the default back
		// action.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (layout_splash != null && layout_splash.getVisibility() == View.VISIBLE)
				return b;
			if (lunchLayout != null && lunchLayout.getVisibility() == View.VISIBLE) {// 如果轮盘显示则隐藏轮盘
				lunchLayout.showNext();
				lunchLayout.setVisibility(View.GONE);

				return b;
			}
			if (keyDownList != null && !keyDownList.isEmpty()) {
				for (int i = 0; i < keyDownList.size(); i++) {
					// Only the most recently added entry is notified.
					if (i == keyDownList.size() - 1) { // 通知最新的fragment处理
						((BackPressListener) keyDownList.get(i)).onBackPress();
					}
				}
				return b;
			}
			if (keyDownMap != null && !keyDownMap.isEmpty()) {
				Iterator it = keyDownMap.entrySet().iterator();
				FragmentManager fragmentManager = getSupportFragmentManager();

				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					BackPressListener listener = (BackPressListener) entry.getValue();
					// The listener's fragment must be added with its listener's full class name as
					// tag; every listener whose fragment is visible is called, in HashMap order.
					Fragment fragmentB = fragmentManager.findFragmentByTag(listener.getClass().getName());
					if (fragmentB != null && fragmentB.isVisible()) {
						listener.onBackPress();
					}
				}

				return b;
			}
			// 处理完 rainbow的逻辑后，将事件再次分发
			b = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 当点击menu键时不做处理
			return true;
		} else {
			// 处理完 rainbow的逻辑后，将事件再次分发
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler tmpSsoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (tmpSsoHandler != null) {
			// SSO results must be forwarded here, before super, or share authorization never
			// completes.
			tmpSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (lunchLayout != null)
			lunchLayout.setVisibility(View.GONE);
		String action = intent.getAction();
		if (action != null) {
			if ("android.Intent.Action.MainActivity.BusTabActivity".equals(action) || "android.Intent.Action.MainActivity.AroundTabActivity".equals(action)
					|| "android.Intent.Action.MainActivity.BusLineTabActivity".equals(action)) {
				// Action and extras are copied onto getIntent() because onResume and the fragments
				// read getIntent(); missing extras become null or 0.
				getIntent().setAction(action);
				if ("android.Intent.Action.MainActivity.BusTabActivity".equals(action)) {

					String fan_AddressCity = intent.getStringExtra("tf_sp_cityName");
					String fan_AddressName = intent.getStringExtra("tf_sp_address");
					int fan_blat = intent.getIntExtra("tf_sp_lat", 0);
					int fan_blon = intent.getIntExtra("tf_sp_lng", 0);

					String tail_AddressCity = intent.getStringExtra("tf_ep_cityName");
					String tail_AddressName = intent.getStringExtra("tf_ep_address");
					int eblat = intent.getIntExtra("tf_ep_lat", 0);
					int eblon = intent.getIntExtra("tf_ep_lng", 0);

					Intent it = getIntent();
					it.putExtra("tf_sp_cityName", fan_AddressCity);
					it.putExtra("tf_sp_address", fan_AddressName);
					it.putExtra("tf_sp_lat", fan_blat);
					it.putExtra("tf_sp_lng", fan_blon);

					it.putExtra("tf_ep_cityName", tail_AddressCity);
					it.putExtra("tf_ep_address", tail_AddressName);
					it.putExtra("tf_ep_lat", eblat);
					it.putExtra("tf_ep_lng", eblon);

				} else if ("android.Intent.Action.MainActivity.BusLineTabActivity".equalsIgnoreCase(action)) {

					String query_cityName = intent.getStringExtra("line_cityName");
					String query_lineName = intent.getStringExtra("line_lineName");

					Intent it = getIntent();
					it.putExtra("line_cityName", query_cityName);
					it.putExtra("line_lineName", query_lineName);

				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Safe to call because onCreate always runs init3DMap.
		mMapView.onPause();
		disableBaiduLocation();
		if (!AlarmManager.haveOpenAlarm(this)) {
			Intent intent = new Intent(this, AlarmService.class);
			stopService(intent);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (isManuWifi) {
			// The flag is cleared so the Wi-Fi state is restored once, not again in onDestroy.
			isManuWifi = false;
			AppUtils.restoreWifi(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);

		// 有网且尚未定位成功时开启定位
		if (AppUtils.getNetworkType(this) != 0 && !locationResolved) {
			enableBaiduLocation();
		} else {
			disableBaiduLocation();
		}
		String action = getIntent().getAction();
		if (action != null) {
			if (action.equals("android.Intent.Action.MainActivity.BusTabActivity") || action.equals("android.Intent.Action.MainActivity.AroundTabActivity")
					|| action.equals("android.Intent.Action.MainActivity.BusLineTabActivity")) {
				// Created lazily and shown only for the three tab actions; hidden otherwise.
				if (floatView == null) {
					floatView = new FloatView(this);
				}
				floatView.setVisibility(View.VISIBLE);
			} else {
				if (floatView != null)
					floatView.setVisibility(View.INVISIBLE);
			}
		} else {
			if (floatView != null)
				floatView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (isManuWifi) {
			AppUtils.restoreWifi(MainActivity.this);
		}

		// Clears two levels: files directly inside, and files in each immediate subdirectory
		// before removing it.
		if (ImageUtils.isExternalStorageMounted()) {
			File file = new File(AppConfig.cacheDir);
			if (file.exists()) {

				File[] files = file.listFiles();
				for (File f : files) {
					if (f.isDirectory()) {
						File[] f2 = f.listFiles();
						for (File f_f2 : f2) {
							f_f2.delete();
						}
						f.delete();
					} else {
						f.delete();
					}
				}
			}

			File file2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mapbar_rainbowbus/res/upload_pic_cache");
			if (file2.exists()) {

				File[] files = file2.listFiles();
				for (File f : files) {
					if (f.isDirectory()) {
						File[] f2 = f.listFiles();
						for (File f_f2 : f2) {
							f_f2.delete();
						}
						f.delete();
					} else {
						f.delete();
					}
				}
			}

		}

		mainEditor.putBoolean("SubsidyShow", false).commit();

		cn.waps.b.a(MainActivity.this).d();

		if (mImageFetcher != null) {
			mImageFetcher.closeCache();
		}

		// 没有开启提醒则停止提醒服务
		if (!AlarmManager.haveOpenAlarm(MainActivity.this)) {
			Intent intent = new Intent(MainActivity.this, AlarmService.class);
			stopService(intent);
		}

		AppUtils.releaseResources(MainActivity.this);
		
		mainEditor.remove("rotate");
		mainEditor.commit();

		removeFloatView();// 移除悬浮窗
		// Pairs with registerReceiver in initReceiver.
		unregisterReceiver(connChengeReceiver);

		WorldManager.getInstance().cleanup();
		
		if (mMapView != null) {
			mMapView.release();
			mMapView.onDestroy();
		}
		mMapView = null;
		mRenderer = null;

		// Makes the nearby fragment treat the next visit as a first load.
		preferences.edit().putBoolean("FmNearFragmentIsFirstLoading", true).commit();
		

		wer.oid.dnb.os.d_2.a(getApplicationContext()).b();
	}

	/**
	 * popBackStackImmediate is synchronous, so the count drops each pass until the stack is empty.
	 */
	public void gToMainActivity() {
		FragmentManager fm = this.getSupportFragmentManager();
		while (fm.getBackStackEntryCount() != 0)
			fm.popBackStackImmediate();
	}

	public void goHome() {
		FragmentManager fm = this.getSupportFragmentManager();
		// popBackStack is asynchronous, so the count does not change inside this loop and each
		// entry's pop is queued.
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			String a = fm.getBackStackEntryAt(i).getName();
			fm.popBackStack(a, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		mFragmentManager.addFragmentOfTransfer();
	}

	/**
	 * 两分钟后发送退出消息
	 */
	public void exitMain() {
		 // 120 * 1000 ms is two minutes before message 6 is handled.
		 handler.sendEmptyMessageDelayed(6, 120 * 1000);
	}

	/** 网络状态改变的监听 */
	public interface OnConnChengeListener {
		/** 网络状态改变 */
		void onConnChenge(int type);
	}

	public void setOnConnChengeListener(OnConnChengeListener onConnChengeListener) {
		this.onConnChengeListener = onConnChengeListener;
	}

	private DataChangeListener onDataChangeListener;
	private OnLocationChangedListener locationChangedListener;
	OnConnChengeListener onConnChengeListener;

	public void hideLunchLayout() {
		if (lunchLayout != null) {
			lunchLayout.setVisibility(View.GONE);
		}
		// The wheel's visibility is persisted under "luntchOnOff" so other code can read it.
		mainEditor.putBoolean("luntchOnOff", false);
		mainEditor.commit();
	}

	public void showLunchLayout() {
		if (lunchLayout != null) {
			lunchLayout.setVisibility(View.VISIBLE);
		}
		mainEditor.putBoolean("luntchOnOff", true);
		mainEditor.commit();
	}

	@Override
	public void getLocation(Location location) {
		if (location != null) {
			mLocation = location;
			double locationryLat = location.getLongitude();// 经度
			double locationryLon = location.getLatitude();// 纬度
			String city = location.getExtras().getString("city");
			// With coordinates, no city and a network, the city is resolved by reverse geocoding.
			// locationResolved stays false then, so updates continue.
			if (locationryLat != 0 && locationryLon != 0 && "".equals(city) && AppUtils.getNetworkType(this) != 0) {
				// 定位结果没有城市时，逆地理编码取得城市
				Point point = new Point();
				// Degrees scaled by 100000 to integers, e.g. 116.39712 becomes 11639712.
				point.x = (int) (locationryLat * 100000);
				point.y = (int) (locationryLon * 100000);
				mReverseGeocoder.start(point);
			} else {
				// The city statistic is sent at most once per calendar day.
				if (!DateUtils.isToday(preferences.getLong("location_city_time", 0))) {
					// 一天统计一次
					MapMobclickAgent.onEvent(MainActivity.this, "location_city", city);
					mainEditor.putLong("location_city_time", System.currentTimeMillis()).commit();
				}
				if (locationChangedListener != null) {// 接口调用
					locationChangedListener.onLocationChange(location);
				}
				locationResolved = true;
			}
		}
	}

	/**
	 * Created on the main thread, so messages run there; their handling lives in
	 * MainHandlerCallback.
	 */
	Handler handler = new Handler(new MainHandlerCallback(this));

	/** Message 0, once onCreate is done: the start cover goes. */
	void onStartupFinished() {
		layout_splash.setVisibility(View.GONE);
	}

	boolean locationResolved = false;// 是否已经定位成功

	/** 开启百度定位服务 */
	public void enableBaiduLocation() {
		if (mRainbowApplication == null) {
			mRainbowApplication = RainbowApplication.getInstance();
		}
		mRainbowApplication.setOnGetLocationListenner(MainActivity.this);// 注册接口
		mRainbowApplication.setLocationOptions(2000);
		mRainbowApplication.enableLocation();
	}

	/** 关闭百度定位服务 */
	public void disableBaiduLocation() {
		if (mRainbowApplication == null) {
			mRainbowApplication = RainbowApplication.getInstance();
		}
		mRainbowApplication.disableLocation();
	}

	public boolean isAroundFragment;

	public void addWindowView() {
		floatView = new FloatView(this);
	}

	/**
	 * 移除窗口视图
	 */
	public void removeFloatView() {
		if (floatView != null) {
			floatView.removeFromWindow();
		}
	}

	public MapRenderer getMapRenderer() {
		// Caches the renderer once the map view offers a non-null one; until then null is
		// returned.
		if (mRenderer == null && mMapView.getMapRenderer() != null) {
			mRenderer = mMapView.getMapRenderer();
		}
		return mRenderer;
	}

	public DemoMapView getMapView() {
		return mMapView;
	}

	public NaviDistanceHelper getMbCursor() {
		return mbCursor;
	}

	public Location getCurrentLocation() {
		return mLocation;
	}

	// The older screens' names (BaseFragment.activity) for the members above that do the job.

	/** The same editor as mainEditor. */
	public SharedPreferences.Editor editor;
	/** The same fetcher as mImageFetcher. */
	public ImageFetcher imageLoader;

	public void showFragment(Fragment fragment, HashMap map) {
		mFragmentManager.replaceFragmentAddBackStack(fragment, map);
	}

	public void removeFragment(Fragment fragment) {
		mFragmentManager.removeFragment(fragment);
	}

	public void closeFragment(Fragment fragment) {
		mFragmentManager.removeFragment(fragment);
	}

	public void showRouteDetail(HashMap map) {
		mFragmentManager.addFragmentOfLineDetail(map);
	}

	public void openPlazaDetail(Map map) {
		mFragmentManager.addFragmentOfPlazaDetail((HashMap) map, false);
	}

	public void openImageViewer(HashMap map) {
		mFragmentManager.addFragmentOfPhotoBrowser(map);
	}

	public Location getLastLocation() {
		return getCurrentLocation();
	}

	/**
	 * Opens the Weibo share page with map's "message", "filePath" and "switchNum".
	 */
	public void share(HashMap map) {
		showFragment(new WeiboShareFragment(), map);
	}

	private com.ellaza.android.maps.MapView mMapView2D;

	/**
	 * The older map screens' 2D map (MapFragment and those built on it), made on first use: a
	 * stand-in view (stubs/java) that keeps their overlays, centre and zoom.
	 */
	public com.ellaza.android.maps.MapView getMapView2D() {
		if (mMapView2D == null) {
			mMapView2D = new com.ellaza.android.maps.MapView(this);
			locationView = new MDistanceView(this);
			locationView.setMapView(mMapView2D);
			bottomBar = new View(this);
			tipTextView = new View(this);
			titleBar = new View(this);
		}
		return mMapView2D;
	}

	public void showTransferPlan(HashMap map) {
		mFragmentManager.addFragmentOfTransferPlanDetail(map);
	}

	/** The one caller passes null as the third argument: the plans come in the list. */
	public void showTransferPlans(OUTPoiObject start, OUTPoiObject end, Object unused, boolean isToFragmentTransferPlan, List plans) {
		mFragmentManager.addFragmentOfTransferPlanUp(plans, start, end, 0, isToFragmentTransferPlan);
	}

	public void showLineDetail(HashMap map) {
		mFragmentManager.addFragmentOfLineDetail(map);
	}

	public void showStationDetail(OUTStation station, int lineType) {
		mFragmentManager.addFragmentOfPassline(station, lineType);
	}

	public void showFavoriteList(String type) {
		mFragmentManager.addFragmentOfFavoritedRecords(type);
	}

	public void showOfflineList(String type) {
		mFragmentManager.addFragmentOffLineRecords(type);
	}

	// The older transfer screens' names for the members that do the job.

	/** Opens the subway map of map's "cityName". */
	public void showFragment(HashMap map) {
		showFragment(new SubwayMapFragment(), map);
	}

	public void goBack() {
		getSupportFragmentManager().popBackStack();
	}

	/** Opens the map of the station in map's "outStation". */
	public void showStationMap(HashMap map) {
		mFragmentManager.addFragmentOfMapLine(map, null);
	}

	/** The search page answers listener with the place picked, under requestCode. */
	public void openPoiSearch(OnPoiSelectListener listener, int requestCode, String name, String hint) {
		mFragmentManager.addFragmentOfSearchSuggest(listener, requestCode, name, hint);
	}

	/**
	 * Switches that the older screens set for the older main screen's map: whether the next map
	 * shows the route, follows the user, is in map mode, whether a picked point is being returned
	 * and whether back pops the stack. The current map screens take what they are given, so
	 * nothing keeps them.
	 */
	public void setShowRoute(boolean showRoute) {
	}

	public void setReturning(boolean returning) {
	}

	public void setBackStackFlag(boolean backStackFlag) {
	}

	public void setFollowLocation(boolean followLocation) {
	}

	public void setMapMode(boolean mapMode) {
	}

	/**
	 * The older main screen's navigation button over its map, which the older route page sets and
	 * hides; the older screens show their own title bar here, so there is nothing to set.
	 */
	public final Navigation navigation = new Navigation();

	public static class Navigation {
		public void setIconResource(int resId) {
		}

		public void setVisible(boolean visible) {
		}

		public void setInteractive(boolean interactive) {
		}

		public void refresh() {
		}
	}

	/** Opens the map of map's "routeObject" (a transfer plan's segments). */
	public void showRouteMap(HashMap map) {
		mFragmentManager.addFragmentOfMapLine(map, (RouteObject) map.get("routeObject"));
	}

	/** Shows the exits of a subway station (the older plan page's entrance query answers with them). */
	public void showLineList(List entrances) {
		mFragmentManager.addFragmentOfSubwayDetail(entrances);
	}

	/** The older main screen's distance from the user to the 2D map's centre, made with that map. */
	public MDistanceView locationView;

	/**
	 * The older main screen's bottom bar, tip line and title bar over its map. The older screens
	 * show their own bars (BaseFragment), so these are made with the 2D map and shown nowhere.
	 */
	public View bottomBar, tipTextView, titleBar;

	public void setBottomBarVisible(boolean visible) {
		bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** The activity keeps no route of its own: the route map draws the one it is given. */
	public OUTRoute getCurrentRoute() {
		return null;
	}

	/** Hands the point picked on the older map to the page that asked for a place, as the current map pick does. */
	public final PointPicker pointPicker = new PointPicker();

	public class PointPicker {
		/** lat and lon in degrees times 100000. */
		public void onPointPicked(String name, int lat, int lon) {
			if (mFragmentManager.mISearchSuggest != null) {
				OUTPoiObject poi = new OUTPoiObject();
				poi.setName(name);
				poi.setLat(lat);
				poi.setLon(lon);
				mFragmentManager.mISearchSuggest.onResultSuccess(0, poi);
			}
		}
	}

	/**
	 * The older advert page's shop and advert list were shown on the older main screen's map; the
	 * advert pages of this host (FmAdvertDetailFragment) show them themselves, so there is
	 * nothing more to show.
	 */
	public void showShop(String shopId) {
	}

	public void showAdverts(ArrayList adverts, int index) {
	}

	/** Opens the walk between map's "outPoiObjectStartPoint" and "outPoiObjectEndPoint". */
	public void showWalkRoute(HashMap map) {
		mFragmentManager.addFragmentOfWalkPlans((OUTPoiObject) map.get("outPoiObjectStartPoint"),
				(OUTPoiObject) map.get("outPoiObjectEndPoint"), null, false);
	}

	public void submitCorrection(CorrectionItem item) {
		mFragmentManager.addFragmentOfFindError(item);
	}

	public void openAdvert(AdvertInfo advert, String from) {
		mFragmentManager.addFragmentOfAdvertDetail(advert, from);
	}

	// The older user and plaza screens' names for the members above that do the job.

	/** The same preferences as preferences. */
	public SharedPreferences prefs;
	/** The same editor as mainEditor. */
	public SharedPreferences.Editor prefsEditor;
	/** Told when a publish page that showPublishPage opened is done. */
	public final PublishStateNotifier publishStateNotifier = new PublishStateNotifier();
	/** The older side-menu switches; this host has no side menu. */
	public final MenuController menuController = new MenuController();
	private PublishFragment publishFragment;

	/** Opens the older publish page with map's "mCameraType", "mImagePath" and "lineName". */
	public void showPublishPage(HashMap map) {
		publishFragment = new PublishFragment();
		publishFragment.setStateListener(publishStateNotifier);
		showFragment(publishFragment, map);
	}

	/** Logs the user out: the screens read "isExit" "true" as logged out. */
	public void exitLogin() {
		mainEditor.putString("isExit", "true");
		mainEditor.commit();
	}

	/** The publish page last opened by showPublishPage, or null. */
	public PublishFragment getPublishFragment() {
		return publishFragment;
	}

	private FmUserPublishFragment fmUserPublishFragment;

	/** Opens the older plaza's publish page (FmUserPublishFragment) with map's "mCameraType" ... */
	public void addFragmentUserPublish(HashMap map) {
		fmUserPublishFragment = new FmUserPublishFragment();
		showFragment(fmUserPublishFragment, map);
	}

	/** The publish page last opened by addFragmentUserPublish, or null. */
	public FmUserPublishFragment getFmUserPublishFragment() {
		return fmUserPublishFragment;
	}

	/** Previews the picture of that publish page, which hears of the picture's deletion. */
	public void addFragmentUserPicturePreviewAdd(HashMap map) {
		FmUserPicturePreviewFragment preview = new FmUserPicturePreviewFragment();
		preview.setOnRefreshAfterPreview(fmUserPublishFragment);
		showFragment(preview, map);
	}

	/** Opens the older plaza's detail page with map's "gupc". */
	public void addFragmentOfPlazaDetail(HashMap map, boolean isHome) {
		showFragment(new FmUserPlazaDetailFragment(), map);
	}

	/**
	 * The older screens switch the swipe of the activity's side menus with these; the menus of
	 * this host are opened from the screens' own buttons, so there is nothing to switch.
	 */
	public static class MenuController {
		public void setPrimaryEnabled(boolean enabled) {
		}

		public void setSecondaryEnabled(boolean enabled) {
		}

		public void refresh() {
		}
	}

	// The older alarm and tools screens' names for the members that do the job.

	public void showLineSearch(String keyword, Location location) {
		mFragmentManager.addFragmentOfAlarmLinesSelectList(keyword, location);
	}

	public void showStationSearch(String keyword) {
		mFragmentManager.addFragmentOfAlarmStationsList(keyword);
	}

	/** The stations of the line, in the current city; listener hears when an alarm is added. */
	public void showLineStations(String lineName, String commonName, com.ellaza.rainbowbus.fragments.alarm.OnRefreshListener listener) {
		mFragmentManager.addFragmentOfAlarmStationsSelectList(lineName, commonName, null, listener::refresh);
	}

	/**
	 * The start or end point chosen on the older place search goes to the page that asked for a
	 * place, as a point picked on the older map does.
	 */
	public final PoiSelector poiSelector = new PoiSelector();

	public class PoiSelector {
		/** lat and lon in degrees times 100000. */
		public void setStartPoint(String name, int lat, int lon) {
			pointPicker.onPointPicked(name, lat, lon);
		}

		public void setEndPoint(String name, int lat, int lon) {
			pointPicker.onPointPicked(name, lat, lon);
		}
	}

	/** The alarm manager; the one caller (the older tools page) passes no listener. */
	public void openAlarm(com.ellaza.rainbowbus.fragments.alarm.OnFinishListener listener) {
		mFragmentManager.addFragmentOfAlarmManager(null);
	}

	/** The stations of the line, to set an alarm at one; the one caller (the older route page) passes no listener. */
	public void openAlarm(String lineName, String commonName, com.ellaza.rainbowbus.fragments.alarm.OnFinishListener listener) {
		mFragmentManager.addFragmentOfAlarmStationsSelectList(lineName, commonName, null, null);
	}

	public void showFavorites(boolean isFavorites) {
		mFragmentManager.addFragmentOfFavorited(isFavorites, false);
	}

	/** The alarm's own page, where its distance is set and it is saved or deleted. */
	public void showAlarmDetail(com.ellaza.rainbowbus.db.DBAlarmModel alarm) {
		com.ellaza.rainbowbus.fragments.alarm.AlarmFragment fragment = new com.ellaza.rainbowbus.fragments.alarm.AlarmFragment();
		fragment.setAlarmModel(alarm);
		showFragment(fragment, null);
	}
}
