/*
 * Rebuilds a result list's adapter when told its data changed, on the thread whose Looper the
 * handler was created on. Message codes 0, 2 and 4 rebind the left list to data1, codes 1, 3 and 5
 * rebind the right list to data2, and any other code is ignored.
 */
package com.ellaza.rainbowbus.fragments;

import android.os.Handler;
import android.os.Message;

class LineSearchHandler extends Handler {
    final FmLineAndStaionSearch fragment;

    LineSearchHandler(FmLineAndStaionSearch fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // A new adapter is made each time instead of notifying the old one, so the list
                // shows whatever data1 holds when the message is handled.
                this.fragment.lv1.setAdapter(new SearchResultAdapter2(this.fragment, this.fragment.data1));
                return;
            case 1:
                this.fragment.lv2.setAdapter(new SearchResultAdapter2(this.fragment, this.fragment.data2));
                return;
            case 2:
                this.fragment.lv1.setAdapter(new SearchResultAdapter2(this.fragment, this.fragment.data1));
                return;
            case 3:
                this.fragment.lv2.setAdapter(new SearchResultAdapter2(this.fragment, this.fragment.data2));
                return;
            case 4:
                this.fragment.lv1.setAdapter(new SearchResultAdapter2(this.fragment, this.fragment.data1));
                return;
            case 5:
                this.fragment.lv2.setAdapter(new SearchResultAdapter2(this.fragment, this.fragment.data2));
                return;
            default:
                return;
        }
    }
}
