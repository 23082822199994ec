/*
 * Keeps the latest charger and battery-level readings from Android's battery-changed broadcast in
 * two static fields that other classes in the package can read. init registers the receiver once
 * with the given context, and cleanup unregisters it from that same context, so init must come
 * first. Both are guarded by mInited, so repeated calls do nothing.
 */
package com.ellaza.mapdal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * <b>Battery Status Monitor</b>
 * 
 */
public class BatteryStatusWatcher {
	private static final String TAG = "[BatteryStatusWatcher]";

	private volatile boolean mInited = false;
	private static BatteryStatusWatcher mInstance = null;
	private BroadcastReceiver mBroadcastReceiver;
	private Context mContext = null;
	/**
	 * Written only from the receiver; true while EXTRA_PLUGGED reports any nonzero plug type.
	 */
	static boolean mIsChargerConnected = false;
	static int mCurrentPercentage = 0;
	
	private BatteryStatusWatcher() {

	}
	
	public static BatteryStatusWatcher getInstance (){
		if (mInstance == null) {
			mInstance = new BatteryStatusWatcher();
		}
		return mInstance;
	}
	
	protected void cleanup() {
		if (mInited) {
			mInited = false;
			mContext.unregisterReceiver(mBroadcastReceiver);
		}
	}
	
	protected void init(Context context) {
		if (!mInited) {
	    	IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			mBroadcastReceiver = new BroadcastReceiver(){
				@Override
				public void onReceive(Context receiverContext, Intent intent) {
					int pluggedInfo = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
					if (pluggedInfo != 0){
						if (mIsChargerConnected == false){
							mIsChargerConnected = true;
						}
					}else{
						if (mIsChargerConnected == true){
							mIsChargerConnected = false;
						}
					}
					int rawLevel = intent.getIntExtra("level", -1);  
					int scale = intent.getIntExtra("scale", -1);   	
					int percent = -1;  
				    if (rawLevel >= 0 && scale > 0) {  
				        // Integer division gives the percentage: level 45 on scale 50 gives 90. A
				        // missing level or a non-positive scale leaves -1.
				        percent = (rawLevel * 100) / scale;	  
				    }
				    if (mCurrentPercentage != percent){
				    	mCurrentPercentage = percent;
				    }
				}
				
			};
			mContext = context;
			mContext.registerReceiver(mBroadcastReceiver,mIntentFilter);
			mInited = true;
		}

	}
	
}
