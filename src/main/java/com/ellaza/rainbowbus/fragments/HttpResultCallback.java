/*
 * Relays HTTP results to the fragment's handler: errors go out as message -1 carrying the
 * exception, successes as message 1 carrying the result, the same codes ShareResultCallback routes
 * to onFail and onSuccess.
 */
package com.ellaza.rainbowbus.fragments;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;

class HttpResultCallback implements ResultCallback {

    final AbstractFragment fragment;

    HttpResultCallback(AbstractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Exception e) {
        if (!fragment.isDetached() && !fragment.isRemoving()) {
            fragment.mBaseHandler.sendMessage(fragment.mBaseHandler
                    .obtainMessage(-1, e));
        }
    }

    @Override
    public void onSuccess(Object result) {
        // A route result is saved before the detach check, so it is stored even when the fragment
        // is gone and no message is sent.
        if (result instanceof OUTRoute) {
            OUTRoute mOUTRoute = (OUTRoute) result;
            ActionDataHelper.saveRoute(fragment.mMainActivity,
                    mOUTRoute);
        }
        if (!fragment.isDetached() && !fragment.isRemoving()) {
            fragment.mBaseHandler.sendMessage(fragment.mBaseHandler
                    .obtainMessage(1, result));
        }
    }
}
