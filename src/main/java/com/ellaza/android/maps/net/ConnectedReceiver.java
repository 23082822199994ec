/*
 * Keeps one shared instance that owns a connectivity broadcast receiver and the mobile "wap"
 * network feature. startUsingNetworkFeature registers the receiver if it is not already
 * registered, releases any active feature request and then requests it again. destroy unregisters
 * the receiver and releases the feature. The isReceiverRun and isStartFeature flags make repeated
 * stop or destroy calls do nothing after the first.
 */
package com.ellaza.android.maps.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 网络连接监听(单例模式)
 * 
 */
public class ConnectedReceiver {

	private Context mContext;

	ConnectionListener mConnectionListener;

	private IntentFilter mNetworkStateChangedFilter;
	private BroadcastReceiver mNetworkStateIntentReceiver;
	private ConnectivityManager mConnMgr;
	private static ConnectedReceiver mConnectedReceiver = null;
	private boolean isStartFeature = false;
	private boolean isReceiverRun = false;

	private ConnectedReceiver(Context con) {
		mContext = con;
		mConnMgr = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Keeps the context from the first call; later calls return the same instance whatever context
	 * they pass.
	 */
	public static ConnectedReceiver getInstance(Context con) {
		if (mConnectedReceiver == null) {
			mConnectedReceiver = new ConnectedReceiver(con);
		}
		return mConnectedReceiver;
	}

	private void registerReceiver() {

		if (this.mContext != null) {
			mNetworkStateChangedFilter = new IntentFilter();
			mNetworkStateChangedFilter
					.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mNetworkStateIntentReceiver = new ConnectivityChangeReceiver(this);
			this.mContext.registerReceiver(mNetworkStateIntentReceiver,
					mNetworkStateChangedFilter);
		}

	}

	/**
	 * 销毁
	 */
	public void destroy() {

		// Unregister failures are swallowed, and the flag is still cleared so that a later start
		// registers again.
		if (isReceiverRun) {
			try {
				if (this.mContext != null) {
					this.mContext.unregisterReceiver(mNetworkStateIntentReceiver);
				}
			} catch (Exception e) {
			}
			isReceiverRun = false;
		}
		stopUsingNetworkFeature();
	}

	public ConnectivityManager getConnectivityManager() {
		return mConnMgr;
	}

	public boolean isStartFeature() {
		return isStartFeature;
	}

	public void setConnectionListener(ConnectionListener l) {
		this.mConnectionListener = null;
		this.mConnectionListener = l;
	}

	/**
	 * 打开网络
	 */
	public void startUsingNetworkFeature() {
		// The broadcast receiver is registered at most once at a time.
		if (!isReceiverRun) {
			isReceiverRun = true;
			registerReceiver();
		}
		// Releases any earlier request first, so repeated starts do not leave more than one
		// request active.
		stopUsingNetworkFeature();
		isStartFeature = true;
		mConnMgr.startUsingNetworkFeature(android.net.ConnectivityManager.TYPE_MOBILE, "wap");
	}

	/**
	 * 取消网络
	 */
	public void stopUsingNetworkFeature() {
		if (isStartFeature) {
			isStartFeature = false;
			// Uses the same TYPE_MOBILE and "wap" pair as the start call.
			mConnMgr.stopUsingNetworkFeature(android.net.ConnectivityManager.TYPE_MOBILE, "wap");
		}
	}
}
