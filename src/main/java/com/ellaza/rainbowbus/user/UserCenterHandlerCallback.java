/*
 * Handles messages for the user center's handler: message 0 reads the stored user id, empty if
 * none, and requests notice data, passing the fragment's request callback for the reply.
 */
package com.ellaza.rainbowbus.user;

import android.os.Handler;
import android.os.Message;

import com.ellaza.rainbowbus.service2.BusDataStore;

class UserCenterHandlerCallback implements Handler.Callback {
    final UserCenterFragment fragment;

    UserCenterHandlerCallback(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message arg0) {
        switch (arg0.what) {
            default:
                break;

            case 0:
            	 String userID = fragment.activity.preferences.getString(
                         "userId", "");
                     // 请求用户展示页数据
                     BusDataStore.requestNotice(fragment.getActivity(), userID,
                             fragment.requestCallback);

                break;
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }
}
