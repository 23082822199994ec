package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Handler;
import android.os.Message;

/**
 * FmTransferPlansFragment's UI messages: 1 binds the plans in mData, 2 only closes the progress
 * dialog, 4 draws the route in mRouteObject.
 */
class HandlerCallback implements Handler.Callback {

	final FmTransferPlansFragment fragment;

	HandlerCallback(FmTransferPlansFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case FmTransferPlansFragment.BUILD_SIGN:
			fragment.dissProgressDialog();
			fragment.setAdapterData();
			break;
		case FmTransferPlansFragment.CANCEL_SIGN:
			fragment.dissProgressDialog();
			break;
		case FmTransferPlansFragment.MAPTRANSFER_SIGN:
			fragment.dissProgressDialog();
			fragment.viewRoutePassAndWalkLine(fragment.mRouteObject, 0, false);
			break;
		default:
			break;
		}
		return false;
	}
}
