/*
 * Re-requests the notices from the first page when run, then closes the pull-to-refresh header
 * with the current time as its label.
 */
package com.ellaza.rainbowbus.user;

import com.ellaza.rainbowbus.service2.BusDataStore;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 玩命加载中
 *
 */
class HeaderRefreshTask implements Runnable {
	
	final MessageNotificationFragment fragment;	
	
	HeaderRefreshTask (MessageNotificationFragment fragment) {
		this.fragment = fragment;
	}
	
	public void run() {
		// Reset so that later footer loads continue from page 2.
		fragment.page = 1;
		String userId = fragment.activity.preferences.getString("userId", "");
		
		BusDataStore.requestNotice(fragment.getActivity(), userId, fragment.requestCallback);
		
		// The pattern gives a 24-hour date and time label.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
	        "yyyy-MM-dd HH:mm:ss");
	    fragment.refreshView.onHeaderRefreshComplete(""
	        +dateFormat.format(new Date()));
	    
	}

}
