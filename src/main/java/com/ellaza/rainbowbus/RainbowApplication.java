/*
 * Application object that, on creation, publishes itself as a static singleton, runs
 * AppConfig.init, starts the BMapManager engine, builds a LocationClient wired to the nested
 * BDLocationListener, and sets up ImageLoader. Each GPS or network fix arrives in
 * MyLocationListenner.onReceiveLocation, is copied into the shared mLocation, and is handed to the
 * one registered OnGetLocationListenner. Callers use setLocationOptions and enableLocation only
 * after onCreate, because mLocationClient exists only once init has run. The platform
 * LocationListener callbacks do nothing.
 */
package com.ellaza.rainbowbus;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.lbsapi.BMapManager;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RainbowApplication extends FrontiaApplication implements LocationListener {
	private DBRainbowHelper dbRainbowHelper = null;
	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
	private static RainbowApplication instance = null;
	// 定位相关
	private LocationClient mLocationClient = null;
	public BMapManager mBMapManager = null;
	/**
	 * A single Location reused for every fix: each update overwrites its fields, so anyone holding
	 * the reference sees later fixes.
	 */
	Location mLocation = null;

	/**
	 * Only one receiver is kept. A new registration replaces the old one, and while it is null,
	 * fixes are stored but not delivered.
	 */
	RainbowApplication.OnGetLocationListenner mGetLocationListenner;

	private RainbowApplication.MyLocationListenner myListener = new RainbowApplication.MyLocationListenner(this);

	public static RainbowApplication getInstance() {
		return instance;
	}
	private void initImageLoader() {
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(this);
		ImageLoader.getInstance().init(config);
	}
	public void disableLocation() {

		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	public void enableLocation() {
		if (mLocationClient != null) {
			mLocationClient.start();
			// start alone begins periodic scanning; requestLocation also asks for a fix now.
			mLocationClient.requestLocation();
		}
	}

	public DBRainbowHelper getDbRainbowHelper() {
		// Created on first call and then reused for the life of the application.
		if (dbRainbowHelper == null)
			dbRainbowHelper = new DBRainbowHelper(this);
		return dbRainbowHelper;
	}

	public LocationClient getLocationClient() {
		return mLocationClient;
	}

	public void init() {
		mLocationClient = new LocationClient(this); // 声明LocationClient类
		mLocationClient.setAK("YOUR_BAIDU_LOCATION_AK");
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		// The "cell" provider name is only a label on the shared Location; its coordinates come
		// from the Baidu listener.
		mLocation = new Location("cell");
	}

	public void initEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		// init runs even when an existing manager is reused. The failure toast goes through
		// getInstance, so it needs onCreate to have set instance first.
		if (!mBMapManager.init( new RainbowApplication.MyGeneralListener())) {
			Toast.makeText(
					RainbowApplication.getInstance().getApplicationContext(),
					"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before initEngineManager, whose error toast calls getInstance.
		instance = this;
		AppConfig.init(this);

		initEngineManager(this);
		// Creates mLocationClient, which setLocationOptions, enableLocation and disableLocation
		// all depend on.
		init();
		initImageLoader();
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	// 设置相关参数
	public void setLocationOptions(int scanSpan) {
		// Needs init to have run, since the options are applied to mLocationClient. scanSpan is
		// passed unchanged to setScanSpan.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		option.setCoorType("gcj02"); // 设置坐标类型
		option.setScanSpan(scanSpan);
		option.disableCache(true);// 禁止启用缓存定位
		option.setPoiNumber(1); // 最多返回POI个数
		option.setPoiDistance(1000); // poi查询距离
		option.setPoiExtraInfo(false); // 是否需要POI的电话和地址等详细信息
		mLocationClient.setLocOption(option);
	}

	// set Listenner
	public void setOnGetLocationListenner(
			RainbowApplication.OnGetLocationListenner getLocationListenner) {
		this.mGetLocationListenner = getLocationListenner;

	}

	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetPermissionState(int iError) {

		}
	}

	public static class MyLocationListenner implements BDLocationListener {

		final RainbowApplication application;

		public MyLocationListenner(RainbowApplication application) {
			this.application = application;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location != null) {

				// Fixes of any other type are ignored, leaving mLocation and the receiver
				// untouched.
				if (location.getLocType() == BDLocation.TypeGpsLocation||location.getLocType() == BDLocation.TypeNetWorkLocation) {

					if (application.mLocation != null) {
						application.mLocation.setLatitude(location.getLatitude());
						application.mLocation.setLongitude(location.getLongitude());
						Bundle b = new Bundle();
						// city defaults to empty and is replaced only for network fixes; speed
						// resets to 0 and is filled only for GPS fixes.
						b.putString("city", "");
						application.mLocation.setSpeed(0);
						if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
							b.putString("city", location.getCity());
						} else if (location.getLocType() == BDLocation.TypeGpsLocation) {
							application.mLocation.setSpeed(location.getSpeed());
						}
						String address = location.getAddrStr();
						if (location.getLocType() == BDLocation.TypeGpsLocation) {
							// GPS fixes get a fixed label plus locType "gps"; network fixes keep
							// the SDK address string and carry no locType key.
							address = "我的位置";
							b.putString("locType", "gps");
						}
						b.putString("address", address);

						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String time = location.getTime();

						try {
							Date currcentDate = sdf.parse(time);
							application.mLocation.setTime(currcentDate.getTime());
						} catch (ParseException e) {
							// If the SDK time text does not match the yyyy-MM-dd HH:mm:ss pattern,
							// the fix is stamped with the current time instead.
							application.mLocation.setTime(System
									.currentTimeMillis());
							e.printStackTrace();
						}
						// Each fix gets a fresh Bundle, so extras from the previous fix do not
						// linger.
						application.mLocation.setExtras(b);
						application.mLocation.setAccuracy(location.getRadius());
						if (application.mGetLocationListenner != null) {
							application.mGetLocationListenner
									.getLocation(application.mLocation);
						}
					}
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {
		}
	}

	/**
	 * Receives the shared mLocation after each accepted fix; the same object is passed every time.
	 */
	public interface OnGetLocationListenner {

		public void getLocation(Location loc);

	}
}
