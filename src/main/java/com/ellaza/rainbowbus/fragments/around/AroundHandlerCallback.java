package com.ellaza.rainbowbus.fragments.around;

import android.os.Handler;
import android.os.Message;

/**
 * 0: draws the route found last.
 */
class AroundHandlerCallback implements Handler.Callback {
	final FmAroundFragment fragment;

	AroundHandlerCallback(FmAroundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == FmAroundFragment.UPDATA_VIEW) {
			fragment.viewRouteLine(FmAroundFragment.mRouteObject);
		}
		return false;
	}
}
