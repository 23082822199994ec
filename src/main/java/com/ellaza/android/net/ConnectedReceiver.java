/*
 * Lazily creates one shared instance that asks ConnectivityManager to start or stop the mobile
 * "wap" network feature. The first startUsingNetworkFeature also registers a receiver for
 * connectivity-change broadcasts. The flags isReceiverRun and isStartFeature pair each register
 * with one unregister and each start with one stop. destroy undoes both.
 */
package com.ellaza.android.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ellaza.android.maps.net.ConnectionListener;

/**
 * 1.开启/关闭wap网络功能
 * 2.网络状态监听
 */
public class ConnectedReceiver{
	
	private static ConnectedReceiver mConnectedReceiver;

	private Context mContext;

	private boolean isStartFeature = false;

	/**
	 * 监听类
	 */
    ConnectionListener mConnectionListener;
    
    private ConnectivityManager mConnMgr;
    
    private BroadcastReceiver mNetworkStateIntentReceiver;

	private IntentFilter mNetworkStateChangedFilter;

	private boolean isReceiverRun=false;

	/**
	 * Not synchronized; once the instance exists, later context arguments are ignored and the
	 * first context is kept.
	 */
	public static ConnectedReceiver getInstance(Context context) {
		if (mConnectedReceiver == null) {
			mConnectedReceiver = new ConnectedReceiver(context);
		}
		return mConnectedReceiver;
	}
	
	private ConnectedReceiver(Context context){
		
		mContext = context;

		mConnMgr = (ConnectivityManager)mContext
		.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	private void registerReceiver(){
		if(mContext!=null){
			mNetworkStateChangedFilter = new IntentFilter();
	        mNetworkStateChangedFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	        mNetworkStateIntentReceiver = new ConnectionStateReceiver(this);
	        mContext.registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);
		}
	}
	
	/**
	 * 销毁所有资源
	 */
	public void destroy() {
		
		if(isReceiverRun){
			isReceiverRun = false;
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; any exception here is only printed, so the feature is still stopped
			// below.
			try{
				if(mContext!=null){
					mContext.unregisterReceiver(mNetworkStateIntentReceiver);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		stopUsingNetworkFeature();
	}
    
    /**
     * 取得连接管理器
     */
    public ConnectivityManager getConnectivityManager(){    
    	return mConnMgr;
    }
    
    /**
     * 是否已开启wap网络功能
     */
	public boolean isStartFeature() {
		return isStartFeature;
	}

     
    /**
     * 设置连接监听器
     * @param cl 连接监听器
     */
    public void setConnectionListener(ConnectionListener cl){    	
        if(mConnectionListener != null) {
        	mConnectionListener = null;
        }
        mConnectionListener = cl;
    }
	
	/**
	 * 开启wap网络
	 */
	public void startUsingNetworkFeature() {
		
		if(!isReceiverRun){
			isReceiverRun = true;
			registerReceiver();
		}
		
		// Stopping first means a repeated start sends one stop before the new start request, so
		// requests do not pile up.
		stopUsingNetworkFeature();
		
		// Set before the request so that stopUsingNetworkFeature later sends the matching stop.
		isStartFeature = true;
		mConnMgr.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,
		"wap");
	}
	
	/**
	 * 关闭wap网络
	 */
	public void stopUsingNetworkFeature() {
		
		// A stop is only sent when a start was recorded, so calling this without a prior start
		// does nothing.
		if(isStartFeature){
			isStartFeature = false;
			mConnMgr.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,
			"wap");	
		}
	}
}
