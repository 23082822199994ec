/*
 * Network callback that turns request results into handler messages for its fragment. A successful
 * route response is persisted first. Then code 1 (success) or -1 (error) is posted, which
 * ResponseHandler maps to onResult2 and onRequestError.
 */
package com.ellaza.rainbowbus.fragments;

import android.os.Message;

import com.ellaza.rainbowbus.ResponseCallback;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.service2.BusDataStore;

class RequestCallback extends ResponseCallback {

	final BaseFragment fragment;

	RequestCallback(BaseFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onError(Exception error) {
		if (!fragment.isDetached() && !fragment.isRemoving()) {
			fragment.responseHandler.sendMessage(fragment.responseHandler.obtainMessage(-1, error));
		}
	}

	@Override
	public void onSuccess(Object b) {
		// The route is saved even when the fragment is detached or being removed, so the data
		// survives.
		if (b instanceof OUTRoute) {
			OUTRoute r = (OUTRoute) b;
			BusDataStore.saveRoute(fragment.activity, r);
		}
		
		// The message is skipped once the fragment is leaving, so no result handling runs for it.
		if (!fragment.isDetached() && !fragment.isRemoving()) {
			Message msg = fragment.responseHandler.obtainMessage(1, b);
			fragment.responseHandler.sendMessage(msg);
		}
	}
}
