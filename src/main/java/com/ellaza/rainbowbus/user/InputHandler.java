/*
 * Runs on the handler's thread and changes the PlazaFragment's input area according to msg.what.
 * Code 0 shows the container, focuses the field and opens the keyboard; 1 shows and focuses
 * without the keyboard; 2 hides the container; 3 rebuilds the list adapter. Any other code is
 * ignored.
 */
package com.ellaza.rainbowbus.user;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 输入操作自定义处理方式，获取的message由ui线程处理，其他逻辑线程不支持
 *
 */
class InputHandler extends Handler {
	final PlazaFragment owner;
	
	InputHandler(PlazaFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			owner.contentInput.requestFocus();
			owner.inputContainer.setVisibility(View.VISIBLE);
			owner.showKeyboard(owner.contentInput);
			break;
		case 1:
			owner.inputContainer.setVisibility(View.VISIBLE);
			owner.contentInput.requestFocus();
			break;
		case 2:
			owner.inputContainer.setVisibility(View.GONE);
			break;
		case 3:
			owner.setupAdapter();
			break;
		default:
			break;
		}
	}
}
