package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Handler;
import android.os.Message;

/**
 * Any message reloads the subway map. It returns false, so the Handler's own handleMessage also
 * runs.
 */
class SubwayMessageCallback implements Handler.Callback {
	final FmSubWayFragment fragment;

	SubwayMessageCallback(FmSubWayFragment outer) {
		fragment = outer;
	}

	@Override
	public boolean handleMessage(Message msg) {
		fragment.refeshSubwayData();
		return false;
	}

}
