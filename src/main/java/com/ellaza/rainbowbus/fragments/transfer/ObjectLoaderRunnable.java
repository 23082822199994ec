/*
 * Loads the last-click cache into the fragment and posts it to the fragment's handler as a
 * LastClick_CacheData message. TransferHandlerCallback then passes it to bindLastClickData.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Message;

import com.ellaza.rainbowbus.util.LastClickCache;

class ObjectLoaderRunnable implements Runnable {
    final FmTransferFragment fragment;

    ObjectLoaderRunnable(FmTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The cache is read only when object is null. The message is sent in both cases and may
        // carry null if loadCache returns null.
        if (fragment.object == null) {
            fragment.object = new LastClickCache().loadCache();
        }
        Message message = fragment.mHandler.obtainMessage(FmTransferFragment.LastClick_CacheData, fragment.object);
        fragment.mHandler.sendMessage(message);
    }

}
