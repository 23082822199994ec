/*
 * Builds a tools screen with a grid of rows that open other fragments, an activity or an SDK, plus
 * an offline-map status line, a three-day weather panel and a compass panel. onCreateView lays out
 * the views, wires the clicks, checks local map files and requests the weather. Results come back
 * through onSuccess and onFail, which fill in the weather text or hide the panel. The orientation
 * listener is registered in onResume and removed in onPause. A Timer is started in onStart and
 * cancelled in onPause. Sensor readings and updateGUI both end as message 1 on handler.
 */
package com.ellaza.rainbowbus.fragments.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.uc.un.sdk.SDKMain;

import com.ellaza.rainbowbus.AbstractHomeFragment;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.downloadmap.RsfManageActivity;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.game.GameFragment;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.WeatherInfoItem;
import com.ellaza.rainbowbus.linecorrect.DataFactoryFragment;
import com.ellaza.rainbowbus.fragments.preference.MapFileFilter;
import com.ellaza.rainbowbus.fragments.transfer.FmWeiboListFragment;
import com.ellaza.rainbowbus.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * The class implements SensorEventListener itself, but onResume registers the separate
 * sensorEventListener field rather than this.
 */
public class FmCompassFragment extends AbstractHomeFragment implements
		SensorEventListener, View.OnClickListener {
	public Button btnOfflineDialogCancel;
	public Button btnOfflineDialogFinish;

	// 建立sensorManager
	private SensorManager mySensorManager;

	private Bitmap mCompressImg = null;
	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Matrix matrix = new Matrix();
	/**
	 * Latest orientation values: the array taken from the last SensorEvent in onSensorChanged, and
	 * null until the first reading arrives.
	 */
	float[] mValues = null;
	ImageView imgCompass;
	RotateAnimation rotateAnimation;

	private TextView textView_weather_today;
	private TextView textView_weather_tomorrow;
	private TextView textView_weather_after_tomorrow;
	private TextView textView_temperature_today;
	private TextView textView_temperature_tomorrow;
	private TextView textView_temperature_after_tomorrow;
	private View ll_weather;
	private View ll_compass;
	private TextView txtMapDownType;
	private TextView txtTitle;
	/**
	 * 游戏/友盟的开关显示
	 */
	private ImageView gameLine, youmengLine;
	private RelativeLayout rlActivity, rlRecommendation, rlDonate, rlWeibo,
			rlGame, rlYouMeng, rlDataFactory, rlOfflineMapDownload,
			rlTransferLiveAction;

	ResultCallback gameSwitchCallback = new GameSwitchCallback(this);

	/**
	 * Sends a request only while mMainActivity.busGameSwitch is false; once that flag is true, no
	 * request goes out. The reply goes to gameSwitchCallback, with String.class as the expected
	 * type.
	 */
	private void checkGameSwitch() {
		if (!mMainActivity.busGameSwitch) {
			ActionDataHelper
					.requestList(
							mMainActivity,
							gameSwitchCallback,
							"http://portal.example/w/gpsOffLineActivities?pram=busGameSwitch",
							null, String.class);
		}
	}

	/**
	 * 检测开关是否打开并且显示出来
	 */
	final void checkSwitchShow() {
		// Only ever turns rows on. A false flag leaves gameLine, rlGame, youmengLine and rlYouMeng
		// as the layout set them, so calling this again never hides a row.
		if (mMainActivity.initGame) {
			gameLine.setVisibility(View.VISIBLE);
			rlGame.setVisibility(View.VISIBLE);
		}
		if (mMainActivity.initYouMeng) {
			youmengLine.setVisibility(View.VISIBLE);
			rlYouMeng.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * getSensorList is asked only for TYPE_ORIENTATION, so an empty list is what leaves isHave
	 * false and hides the compass panel; the type check inside the loop re-confirms each entry.
	 */
	private void checkTYPE_ORIENTATION() {
		// 方向传感器
		boolean isHave = false;
		for (Sensor s : mySensorManager.getSensorList(Sensor.TYPE_ORIENTATION)) {
			if (Sensor.TYPE_ORIENTATION == (s.getType())) {
				isHave = true;
				break;
			}
		}
		if (!isHave)
			ll_compass.setVisibility(View.GONE);
	}

	/**
	 * Accuracy changes are ignored; only readings are acted on.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onClick(View v) {
		// Each row id routes to one destination. rlActivity and rlRecommendation check the network
		// first and only toast when it is unavailable; the other rows open without a check.
		// Branches that open something also log an analytics event.
		switch (v.getId()) {
		case R.id.rlActivity: {
			// 彩虹活动
			if (AppUtils.isNetworkAvailable(getActivity())) {
				// An empty map is passed here, whereas rlDonate and most of the later rows pass
				// null.
				HashMap map = new HashMap();
				getMyFragmentManager().replaceFragmentAddBackStack(
						new FmActivityFragment(), map);
				MapMobclickAgent.onEvent(mMainActivity, "tools", "彩虹活动");
			} else {
				baseToast(getActivity(), "网络连接失败", 0);
			}
			break;
		}
		case R.id.rlRecommendation: {
			// 应用推荐
			if (AppUtils.isNetworkAvailable(getActivity())) {
				// The page title and address reach FmWebViewFragment inside this map under the
				// keys title and url.
				HashMap map = new HashMap();
				map.put("title", "应用推荐");
				map.put("url",
						"http://portal.example/app/busapp");
				getMyFragmentManager().replaceFragmentAddBackStack(
						new FmWebViewFragment(), map);
				MapMobclickAgent.onEvent(mMainActivity, "MAIN_FIND_COMPASS",
						"发现-应用推荐");
			} else {
				baseToast(getActivity(), "网络连接失败", 0);
			}
		}
			break;
		case R.id.rlDonate: {
			getMyFragmentManager().replaceFragmentAddBackStack(
					new FmLoveHeartDonationFragment(), null);
			MapMobclickAgent.onEvent(mMainActivity, "MAIN_FIND_COMPASS",
					"发现-爱心捐赠");
			break;
		}

		case R.id.rlWeibo: {
			// 打发时间
			getMyFragmentManager().replaceFragmentAddBackStack(
					new FmWeiboListFragment(), null);
			MapMobclickAgent.onEvent(mMainActivity, "tools", "常用-打发时间");
			break;
		}
		case R.id.rlGame: {
			// 趣味游戏
			getMyFragmentManager().replaceFragmentAddBackStack(
					new GameFragment(), null);
			MapMobclickAgent.onEvent(mMainActivity, "tools", "常用-趣味游戏");
			break;
		}

		case R.id.rlYouMeng: {
			// 彩虹热游
			SDKMain.init(v.getContext());
			SDKMain.loadMainInfo();
			MapMobclickAgent.onEvent(mMainActivity, "tools", "常用-彩虹热游");
			break;
		}
		case R.id.rl_data_factory: {
			// 数据工厂
			getMyFragmentManager().replaceFragmentAddBackStack(
					new DataFactoryFragment(), null);
			MapMobclickAgent.onEvent(mMainActivity, "UGC", "发现-数据工厂");
			break;
		}

		case R.id.rl_offlineMap_few_step: {
			// 离线地图
			startActivity(new Intent(mMainActivity, RsfManageActivity.class));
			MapMobclickAgent.onEvent(mMainActivity,
					"more", "离线地图");
			break;
		}
		case R.id.rlTransferLiveAction:
			// 广场入口
			transferLiveAction();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获得sensorManager对象
		mySensorManager = (SensorManager) mMainActivity
				.getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		// initHeaderView and initViews need the views this call sets up. initViews must also run
		// before initData, because initData writes to txtMapDownType.
		setContentView(rootView, R.layout.fragment_compass);
		showMenuFooter();
		disableButton(btnFind);
		// 检测初始化顶部标题栏
		initHeaderView();
		// 初始化views
		initViews(rootView);
		initData();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFail(Exception ex) {
		// Only a failure whose message equals the tag getWeatherCloudInfos (the last argument
		// initData passes to requestWeatherCloud) hides the weather panel and shows a toast. Every
		// failure dismisses the progress dialog.
		if ("getWeatherCloudInfos".equals(ex.getMessage())) {
			ll_weather.setVisibility(View.GONE);
			AppUtils.showToast(mMainActivity, "抱歉，无法获取天气预报", Toast.LENGTH_SHORT);
		}
		dissProgressDialog();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Repeats the binding prompt from onResume when the fragment becomes visible again;
		// becoming hidden does nothing here.
		if (!hidden) {
			if (!mMainActivity.preferences
					.getBoolean("isuserbinding", false)) {
				// 提醒绑定用户
				getMyFragmentManager().addFmUserBlindingFragment();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		mySensorManager.unregisterListener(sensorEventListener);
		// Cancelling ends this Timer for good. A cancelled Timer rejects new tasks, so initTimer
		// builds a new one in the next onStart.
		updateTimer.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The prompt appears when the preference isuserbinding is false or has never been stored.
		if (!mMainActivity.preferences
				.getBoolean("isuserbinding", false)) {
			// 提醒绑定用户
			getMyFragmentManager().addFmUserBlindingFragment();
		}

		// Uses the same sensorEventListener instance that onPause unregisters, at SENSOR_DELAY_UI
		// rate.
		mySensorManager.registerListener(sensorEventListener,
				mySensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_UI);
		// Runs on every resume, after registering, so the compass panel is hidden whenever the
		// device has no orientation sensor.
		checkTYPE_ORIENTATION();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ORIENTATION:
			// Stores the reading and posts message 1, so any further work runs through handler's
			// callback rather than inside the sensor callback.
			mValues = event.values;

			handler.sendEmptyMessage(1);

			break;
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		initTimer();
	}

	@Override
	public void onSuccess(Object result) {
		// Three result types arrive here: a Boolean for the new-user notice, a raw String of
		// weather fields, and a WeatherInfoItem. A false Boolean changes nothing.
		if (result instanceof Boolean) {
			boolean isFlag = (Boolean) result;
			if (isFlag) {
				txtNewUserNotification.setVisibility(View.VISIBLE);
			}
		} else if (result instanceof String) {
			// Each day is read back with a key made of a day prefix, the digit 1 and a field name.
			// For example, today's weather key is today_1,天气, so it matches only when one of the
			// parsed field names equals 1,天气.
			praseWeather(result.toString());

			String today_weather = (String) weatherMap
					.get("today_" + 1 + ",天气");
			String today_temperature = (String) weatherMap.get("today_" + 1
					+ ",气温");
			// A missing or empty weather value for any single day hides the whole ll_weather
			// panel, even if earlier days were already filled in.
			if (today_weather != null && !today_weather.equalsIgnoreCase("")) {
				textView_weather_today.setText(today_weather);
				textView_temperature_today.setVisibility(View.VISIBLE);
				textView_temperature_today.setText(today_temperature);
			} else {
				ll_weather.setVisibility(View.GONE);
			}

			String tomorrow_weather = (String) weatherMap
					.get("tomorrow_" + 1 + ",天气");
			String tomorrow_temperature = (String) weatherMap.get("tomorrow_"
					+ 1 + ",气温");
			if (tomorrow_weather != null
					&& !tomorrow_weather.equalsIgnoreCase("")) {
				textView_weather_tomorrow.setText(tomorrow_weather);
				textView_temperature_tomorrow.setVisibility(View.VISIBLE);
				textView_temperature_tomorrow.setText(tomorrow_temperature);
			} else {
				ll_weather.setVisibility(View.GONE);
			}

			String after_tomorrow_weather = (String) weatherMap
					.get("after_tomorrow_" + 1 + ",天气");
			String after_tomorrow_temperature = (String) weatherMap
					.get("after_tomorrow_" + 1 + ",气温");
			if (after_tomorrow_weather != null
					&& !after_tomorrow_weather.equalsIgnoreCase("")) {
				textView_weather_after_tomorrow.setText(after_tomorrow_weather);
				textView_temperature_after_tomorrow.setVisibility(View.VISIBLE);
				textView_temperature_after_tomorrow
						.setText(after_tomorrow_temperature);
			} else {
				ll_weather.setVisibility(View.GONE);
			}

		} else if (result instanceof WeatherInfoItem) {
			WeatherInfoItem items = (WeatherInfoItem) result;
			// Only code 200 fills the panel; a null or any other code hides it.
			if (items.getCode() != null && items.getCode().equalsIgnoreCase("200")) {
				String todayWeatherStr = items.getTodayWeather();
				String today_temperature = items.getToday();
				if (todayWeatherStr != null
						&& !todayWeatherStr.equalsIgnoreCase("")) {
					textView_weather_today.setText(todayWeatherStr);
					textView_temperature_today.setVisibility(View.VISIBLE);
					textView_temperature_today.setText(today_temperature);
				} else {
					ll_weather.setVisibility(View.GONE);
				}

				String tomorrowWeatherStr = items.getTomorrowWeather();
				String tomorrow_temperature = items.getTomorrow();
				if (tomorrowWeatherStr != null
						&& !tomorrowWeatherStr.equalsIgnoreCase("")) {
					textView_weather_tomorrow.setText(tomorrowWeatherStr);
					textView_temperature_tomorrow.setVisibility(View.VISIBLE);
					textView_temperature_tomorrow.setText(tomorrow_temperature);
				} else {
					ll_weather.setVisibility(View.GONE);
				}

				String after_tomorrow_temperature = items.getYesterday();
				String afterTomorrowWeatherStr = items.getYesterdayWeather();
				if (afterTomorrowWeatherStr != null
						&& !afterTomorrowWeatherStr.equalsIgnoreCase("")) {
					textView_weather_after_tomorrow
							.setText(afterTomorrowWeatherStr);
					textView_temperature_after_tomorrow
							.setVisibility(View.VISIBLE);
					textView_temperature_after_tomorrow
							.setText(after_tomorrow_temperature);
				} else {
					ll_weather.setVisibility(View.GONE);
				}
			} else {
				ll_weather.setVisibility(View.GONE);
			}
		}

	}

	private void initData() {
		// Starts in the not-downloaded state in red. It switches to downloaded in gray only if
		// mapDirectory exists and MapFileFilter accepts at least one file. listFiles returns null
		// when the path is not a readable directory, which also keeps the default.
		txtMapDownType.setText("未下载");
		txtMapDownType.setTextColor(Color.RED);
		File rootFile = new File(AppConfig.mapDirectory);
		if (rootFile.exists()) {
			File[] listFiles = rootFile.listFiles(new MapFileFilter(this));
			if (listFiles != null) {
				if (listFiles.length != 0) {
					txtMapDownType.setText("已下载");
					txtMapDownType.setTextColor(Color.GRAY);
				}
			}
		}
		String currentCity = AppUtils.getCityName(mMainActivity);
		// No weather request is sent while the city name is still the placeholder 定位城市中. The final
		// argument is the tag that onFail compares against.
		if (!currentCity.equalsIgnoreCase("定位城市中")) {
			// 获取天气预报
			ActionDataHelper.requestWeatherCloud(mMainActivity,
					requestResultCallback, "121_2", currentCity, "utf-8", "1",
					"getWeatherCloudInfos");
		}
	}

	private void initHeaderView() {
		btnTitleLeft.setVisibility(View.GONE);
		txtTitleCenter.setText(R.string.app_title_find);

	}

	/**
	 * A new Timer named gForceUpdate runs GForceUpdateTask at a fixed rate, with no initial delay
	 * and then every 150 ms, until onPause cancels it.
	 */
	private void initTimer() {
		updateTimer = new Timer("gForceUpdate");
		updateTimer.scheduleAtFixedRate(new GForceUpdateTask(this), 0, 150);
	}

	private void initViews(View root) {
		ll_compass = root.findViewById(R.id.ll_compass);
		ll_weather = root.findViewById(R.id.ll_weather);
		textView_weather_today = (TextView) root.findViewById(R.id.textView_1);
		textView_weather_tomorrow = (TextView) root
				.findViewById(R.id.textView_3);
		textView_weather_after_tomorrow = (TextView) root
				.findViewById(R.id.textView_5);
		textView_temperature_today = (TextView) root
				.findViewById(R.id.textView_2);
		textView_temperature_tomorrow = (TextView) root
				.findViewById(R.id.textView_4);
		textView_temperature_after_tomorrow = (TextView) root
				.findViewById(R.id.textView_6);
		txtMapDownType = (TextView) root.findViewById(R.id.txt_map_down_type);
		rlOfflineMapDownload = (RelativeLayout) root
				.findViewById(R.id.rl_offlineMap_few_step);
		rlActivity = (RelativeLayout) root.findViewById(R.id.rlActivity);
		rlRecommendation = (RelativeLayout) root
				.findViewById(R.id.rlRecommendation);
		rlDonate = (RelativeLayout) root.findViewById(R.id.rlDonate);
		rlWeibo = (RelativeLayout) root.findViewById(R.id.rlWeibo);
		rlGame = (RelativeLayout) root.findViewById(R.id.rlGame);
		rlYouMeng = (RelativeLayout) root.findViewById(R.id.rlYouMeng);
		rlDataFactory = (RelativeLayout) root
				.findViewById(R.id.rl_data_factory);
		rlTransferLiveAction = (RelativeLayout) root
				.findViewById(R.id.rlTransferLiveAction);
		imgCompass = (ImageView) root.findViewById(R.id.imageView1);
		gameLine = (ImageView) root.findViewById(R.id.gameLine);
		youmengLine = (ImageView) root.findViewById(R.id.youmengLine);
		// 离线地图
		rlOfflineMapDownload.setOnClickListener(this);
		// 彩虹活动
		rlActivity.setOnClickListener(this);
		// 应用推荐
		rlRecommendation.setOnClickListener(this);
		// 爱心捐赠
		rlDonate.setOnClickListener(this);
		// 打发时间
		rlWeibo.setOnClickListener(this);
		// 趣味游戏
		rlGame.setOnClickListener(this);
		// 彩虹热游
		rlYouMeng.setOnClickListener(this);
		// 数据工厂
		rlDataFactory.setOnClickListener(this);
		// 广场入口
		rlTransferLiveAction.setOnClickListener(this);
		// Runs after every view above is found, because checkSwitchShow uses gameLine, rlGame,
		// youmengLine and rlYouMeng. checkGameSwitch may then send the switch request.
		checkSwitchShow();
		checkGameSwitch();
	}

	/**
	 * Keys are a day prefix plus a field name from the weather string. Entries are never removed,
	 * so values from an earlier parse stay unless a later parse writes the same key.
	 */
	private HashMap weatherMap = new HashMap();

	/**
	 * Drops fields 0–4 and the last. list[0] is a count x and list[1..3] are field names. Values
	 * sit at x+i (today), 2x+i (tomorrow) and 2x+6+i (after tomorrow). With x=4: today 5–7,
	 * tomorrow 9–11, after tomorrow 15–17. Input with fewer than seven fields or a non-numeric
	 * list[0] adds nothing.
	 */
	private void praseWeather(String getWeatherCloudInfos) {
		// 以"|"分隔，跳过前5项和最后一项
		String[] weatherArray = getWeatherCloudInfos.split("\\|");
		ArrayList list = new ArrayList();
		for (int i = 5; i < weatherArray.length - 1; i++) {
			list.add(weatherArray[i]);
		}

		if (list.isEmpty()) {
			return;
		}
		int x;
		try {
			x = Integer.valueOf((String) list.get(0));
		} catch (NumberFormatException e) {
			return;
		}

		for (int i = 1; i <= 3; i++) {

			// Each guard checks the highest index its loop reads: x+3 for today, 2x+3 for tomorrow
			// and 2x+9 for after tomorrow. With x=4 and a list of 10 items, only today's three
			// entries are added; tomorrow needs 12 items and after tomorrow 18.
			if (list.size() > x + 3) {
				weatherMap.put("today_" + (String) list.get(i),
						(String) list.get(x + i));
			}

		}

		for (int i = 1; i <= 3; i++) {

			if (list.size() > x * 2 + 3) {
				weatherMap.put("tomorrow_" + (String) list.get(i),
						(String) list.get(x * 2 + i));
			}

		}

		for (int i = 1; i <= 3; i++) {

			if (list.size() > x * 2 + 9) {
				weatherMap.put("after_tomorrow_" + (String) list.get(i),
						(String) list.get(x * 2 + 6 + i));
			}
		}
	}

	private void transferLiveAction() {
		// Opens the plaza fragment only once a city is known; otherwise it shows the locating
		// toast. The analytics event is logged in both cases.
		String currentCity = AppUtils.getCityName(mMainActivity);
		// 有定位 则进入
		if (!currentCity.equalsIgnoreCase("定位城市中")) {
			HashMap map = new HashMap();
			getMyFragmentManager().addFragmentUserPlaza(map);
		} else {
			baseToast(mMainActivity, "定位城市中...", 1);
		}
		MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场入口");
	}

	/**
	 * Built with UiHandlerCallback. onSensorChanged and updateGUI both post message 1 to it, so
	 * they share one handling path on the looper of the thread that created the fragment.
	 */
	protected Handler handler = new Handler(new UiHandlerCallback(this));
	private Timer updateTimer;
	float currentDegree = 0;
	/**
	 * This instance is what onResume registers and onPause unregisters, so both calls must keep
	 * using this same field.
	 */
	private final SensorEventListener sensorEventListener = new SensorListener(
			this);

	/**
	 * Package-visible way to post message 1, the same message that onSensorChanged sends.
	 */
	final void updateGUI() {
		handler.sendEmptyMessage(1);
	}

}
