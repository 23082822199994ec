/*
 * Sends message code 3 to the fragment's UI handler from a separate thread, the same code
 * LineDetailHandler uses to fetch the return line.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Message;

class RouteRequestThread extends Thread {
    private final FmLineDetailFragment fragment;

    RouteRequestThread(FmLineDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        super.run();
        Message msg = new Message();
        msg.what = 3;
        fragment.mUpdateUIHandler.sendMessage(msg);
    }

}
