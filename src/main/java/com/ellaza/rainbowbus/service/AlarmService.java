/*
 * Runs the alarm check in the background while location updates arrive. Each time the service is
 * created or started, it sets itself as the callback of a BaiduLocator and starts locating. Each
 * fix is stored and runs AlarmManager.checkSet on a worker thread, with at most one such thread
 * alive at a time. On destroy it stops locating, then restarts itself if an alarm is still open or
 * ends the process otherwise.
 */
package com.ellaza.rainbowbus.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.location.BaiduLocator;
import com.ellaza.rainbowbus.location.LocationCallback;

/**
 * 闹钟服务类 定位当前位置，并在后台线程中检查闹钟
 */
public class AlarmService extends Service implements LocationCallback {

	private final String TAG = "AlarmService";
	Thread workerThread;
	public static final String CurrentLat = "lat";
	public static final String CurrentLng = "lng";
	boolean serviceRunning = false;
	Location mLastLocation;
	public BaiduLocator mLocationManagerProxy;


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	

	/**
	 * 启动线程检查闹钟，已有线程在运行时不再启动。
	 */
	private void triger() {
		Log.d(TAG, "thread=" + workerThread);
		
		if(workerThread != null){
			Log.d(TAG, "isAlive:"+workerThread.isAlive());
		}
		// A fix that arrives while a check is still running starts nothing, so checks never run at
		// the same time.
		if (workerThread == null || !workerThread.isAlive()) {
			workerThread = new Thread(new Runnable() {

				public void run() {
					AlarmManager.checkSet(AlarmService.this);
				}
			});
			workerThread.start();
		}
	}


	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "闹钟服务 onCreate");
		try {
			// An existing locator is reused. Any exception during setup is swallowed, so the
			// service keeps running without fixes.
			if (mLocationManagerProxy == null) {
				mLocationManagerProxy = new BaiduLocator();
			}
			mLocationManagerProxy.setLocationCallback(this);
			mLocationManagerProxy.setScanSpan(1000);
			mLocationManagerProxy.startLocating();
		} catch (Exception e) {
		}
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// 停止定位
		if (mLocationManagerProxy == null) {
			// A locator is created if none exists, so stopLocating always has an object to call.
			mLocationManagerProxy = new BaiduLocator();
		}
		mLocationManagerProxy.stopLocating();
		Log.d(TAG, "闹钟服务 onDestroy");
		

		// 重启闹钟服务
		boolean haveOpenAlarm = AlarmManager.haveOpenAlarm(getApplicationContext());

		Log.d(TAG, "闹钟开启个数" + haveOpenAlarm);
		// The service restarts itself only while an open alarm remains; otherwise System.exit(0)
		// ends the whole process.
		if (haveOpenAlarm) {
			Intent s = new Intent(this, AlarmService.class);
			startService(s);
			Log.d(TAG, "闹钟服务 重启了");
		} else {
			serviceRunning = false;
			System.exit(0);
			
		}
	
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
			try {
				if (mLocationManagerProxy == null) {
					mLocationManagerProxy = new BaiduLocator();
				}
				mLocationManagerProxy.setLocationCallback(this);
				mLocationManagerProxy.setScanSpan(1000);
				mLocationManagerProxy.startLocating();
			} catch (Exception e) {
			}

		// If the system kills the service, it is not recreated here; it is started again from
		// onDestroy or from a broadcast.
		return START_NOT_STICKY;
	}

	@Override
	public void getLocation(Location location) {
		mLastLocation = location;
		triger();
	}

}
