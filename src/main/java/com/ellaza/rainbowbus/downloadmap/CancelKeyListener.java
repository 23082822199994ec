/*
 * Dialog key listener that swallows the search key. On back, it cancels the given HTTP request if
 * there is one and finishes RsfManageActivity.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ellaza.android.net.HttpHandler;

class CancelKeyListener implements DialogInterface.OnKeyListener {
    final RsfManageActivity activity;
    private final HttpHandler handler;

    CancelKeyListener(RsfManageActivity activity,HttpHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                // Returning true marks the event as consumed, so the dialog never reacts to the
                // search key.
                return true;/*截断消息，不让其执行*/
            case KeyEvent.KEYCODE_BACK:
                if (handler != null) {
                    handler.cancel(true);
                }
                activity.finish();
                // Returning false lets the dialog still apply its default back handling after the
                // activity has been told to finish.
                return false;
        }
        return false;
    }
}
