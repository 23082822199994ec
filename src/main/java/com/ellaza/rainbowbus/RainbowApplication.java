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
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Holds the single LocationClient, the BMapManager, and the one Location object that every fix is
 * written into.
 */
public class RainbowApplication extends FrontiaApplication implements LocationListener {
	private DBRainbowHelper dbRainbowHelper = null;
	private static RainbowApplication instance = null;
	// 定位相关
	private LocationClient mLocationClient = null;
	public BMapManager mBMapManager = null;
	Location mLocation = null;

	RainbowApplication$OnGetLocationListenner mGetLocationListenner;

	private RainbowApplication$MyLocationListenner myListener = new RainbowApplication$MyLocationListenner(this);

	/**
	 * Returns null until onCreate has run.
	 */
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
			mLocationClient.requestLocation();
		}
	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public DBRainbowHelper getDbRainbowHelper() {
		if (dbRainbowHelper == null)
			dbRainbowHelper = new DBRainbowHelper(this);
		return dbRainbowHelper;
	}

	public LocationClient getLocationClient() {
		return mLocationClient;
	}

	/**
	 * Must run before setLocationOptions, which uses mLocationClient without a null check. Until
	 * then, enableLocation and disableLocation do nothing.
	 */
	public void init() {
		mLocationClient = new LocationClient(this); // 声明LocationClient类
		mLocationClient.setAK("YOUR_BAIDU_LOCATION_AK");
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		mLocation = new Location("cell");
	}

	public void initEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		// An existing manager is reused but still gets init on every call. A failure is only shown
		// as a toast.
		if (!mBMapManager.init( new RainbowApplication$MyGeneralListener())) {
			Toast.makeText(
					RainbowApplication.getInstance().getApplicationContext(),
					"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before initEngineManager because its failure toast reaches the context through
		// getInstance(). In the other order, that call would throw NullPointerException.
		instance = this;

		initEngineManager(this);
		init();
		initImageLoader();
	}

	/**
	 * Left empty; fixes reach mLocation through the listener registered in init().
	 */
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
		// Only scanSpan comes from the caller; every other option is fixed here.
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
			RainbowApplication$OnGetLocationListenner getLocationListenner) {
		// Only one listener is kept. A new call replaces the previous one, and null stops
		// delivery.
		this.mGetLocationListenner = getLocationListenner;

	}

}
