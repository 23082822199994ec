package com.ellaza.rainbowbus.fragments.realtimebus;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * 返程：查询反向线路，结果经onSuccess(OUTRoute)换向并重新显示
 */
class ReturnToRouteThread extends Thread {
	final FmRealTimeBusMapFragment fragment;

	ReturnToRouteThread(FmRealTimeBusMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		String oppositeName = fragment.mOutRoute.getRoute().getOppositeName();
		if (AppUtils.isEmpty(oppositeName)) {
			return;
		}
		ActionDataHelper.requestRouteByLine(fragment.mMainActivity, fragment.asyncHttpPost,
				fragment.mOutRoute.getCityName(), oppositeName, fragment.requestResultCallback, null);
	}
}
