/*
 * Re-reads the MAC from the device in the background and saves it in every case where a value was
 * read. The change listener fires only in MAC mode, when the fresh value differs from the stored
 * one. The value passed is the formatted 14-character id.
 */
package com.ellaza.android.sdk.identify;

import android.os.AsyncTask;

import com.ellaza.android.maps.util.DebugManager;

class ReadMacFromDeviceTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {

        if (DebugManager.bDebug) {
            DebugManager.writeDebug("----mReaderMacFromDeviceTask-------");
        }

        // 从设备重新读取mac
        String mac = AndroidUtil.getMacFromDeviceInBackground();
        // Only a null result returns here; a failed device read therefore leaves the cached MAC
        // and listener untouched.
        if (mac == null) {
            return null;
        }
        boolean isChange;

        // 不处于读取mac的模式时直接保存，不判断是否改变。
        if (!AndroidUtil.isReaderMac()) {
            isChange = false;
            if (DebugManager.bDebug) {
                DebugManager.writeDebug("----Line85saveMacInfo-------");
            }
            AndroidUtil.saveMacInfo(mac, false);

        } else if (AndroidUtil.getMAC().equals(mac)) {
            isChange = false;
            if (DebugManager.bDebug) {
                DebugManager.writeDebug("----Line92saveMacInfo-------");
            }
            AndroidUtil.saveMacInfo(mac, false);

        } else {
            isChange = true;
            // 当前mac与本地mac不一致，回调监听。
            AndroidUtil.saveMacInfo(mac, false);

            if (AndroidMACTask.mMACChangeListener != null) {
                if (DebugManager.bDebug) {
                    DebugManager.writeDebug("----Line103onMACChanged-------");
                }
                AndroidMACTask.mMACChangeListener.onMACChanged(isChange, mac);
            }

        }

        return null;
    }

}
