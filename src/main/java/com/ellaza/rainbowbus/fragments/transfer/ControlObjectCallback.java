/*
 * Result callback for the app-control request. A successful CWControlObject result has its Android
 * setting copied into the global AppConfig.androidControl. Any other result type is ignored, and
 * errors are only printed.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.CWControlObject;

/**
 * 程序控制
 */
class ControlObjectCallback implements ResultCallback {
    final FmTransferFragment fragment;

    ControlObjectCallback(FmTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onSuccess(Object result) {
        if (result instanceof CWControlObject) {
            CWControlObject mCWControlObject = (CWControlObject) result;
            AppConfig.androidControl = mCWControlObject.getAndroid();

        }

    }

}
