/*
 * The dialog consumes the menu key by returning true for it, while every other key falls through
 * to the dialog's default handling.
 */
package com.ellaza.rainbowbus.fragments;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyListener implements DialogInterface.OnKeyListener {
	
	final BaseFragment fragment;
	
	KeyListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return (keyCode == KeyEvent.KEYCODE_MENU);
	}
}
