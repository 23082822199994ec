/*
 * Handles the two message codes that TransferListFragment posts to its handler. LOAD_DATA requests
 * the current page from the fragment's loader, and UPDATE_UI resets the load-more footer after an
 * error.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LoadHandlerCallback implements Handler.Callback {

	final TransferListFragment owner;

	LoadHandlerCallback(TransferListFragment fragment) {
		owner = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case TransferListFragment.LOAD_DATA:
			owner.dataLoader.loadWeiboPage(owner.page, owner.requestCallback, false);
			break;
		case TransferListFragment.UPDATE_UI:
			owner.loadMoreText.setText("点击加载更多");
			owner.loadMoreProgress.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback as well.
		return false;
	}
	
	
}
