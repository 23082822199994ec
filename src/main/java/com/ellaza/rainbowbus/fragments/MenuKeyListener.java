/*
 * Dialog key listener that consumes the menu key by returning true; every other key returns false
 * and gets the dialog's normal handling.
 */
package com.ellaza.rainbowbus.fragments;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MenuKeyListener implements DialogInterface.OnKeyListener {

    final AbstractFragment fragment;

    MenuKeyListener(AbstractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return false;
    }
}
