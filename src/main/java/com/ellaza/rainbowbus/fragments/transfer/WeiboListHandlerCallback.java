/*
 * Runs weibo list work on the handler's thread: message 0 loads comments for the fragment's
 * current page with false as the last argument, and message 1 resets the list footer text and
 * hides the loading spinner. Returning false lets the Handler's own handleMessage run too.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WeiboListHandlerCallback implements Handler.Callback {
    private final FmWeiboListFragment fragment;

    WeiboListHandlerCallback(FmWeiboListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.userService.loadWeiboComments(fragment.page, fragment.requestResultCallback, false);
                break;
            case 1:
                fragment.txtListFooter.setText("点击加载更多");
                fragment.pbLoaderMore.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        return false;
    }
}
