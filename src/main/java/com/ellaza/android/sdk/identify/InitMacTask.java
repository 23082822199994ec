/*
 * Runs the background MAC initialisation off the main thread. If it succeeds while MAC mode is
 * active (a MAC is stored and no IMEI exists), the change listener gets the 12-character MAC with
 * changed set to false.
 */
package com.ellaza.android.sdk.identify;

import android.os.AsyncTask;

import com.ellaza.android.maps.util.DebugManager;

class InitMacTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {

        if (DebugManager.bDebug) {
            DebugManager.writeDebug("----mInitMacTask-------");
        }

        // 获取mac，后台耗时初始化
        if (AndroidUtil.initMACdoInBackground() && AndroidUtil.isReaderMac()) {

            // mac已经初始化，回调Mac地址改变
            if (AndroidMACTask.mMACChangeListener != null) {

                if (DebugManager.bDebug) {
                    DebugManager.writeDebug("----onMACChanged62-------");
                }

                // getMACSource gives the first 12 characters of the formatted 14-character id.
                AndroidMACTask.mMACChangeListener
                        .onMACChanged(false, AndroidUtil.getMACSource());
            }

        }

        return null;
    }

}
