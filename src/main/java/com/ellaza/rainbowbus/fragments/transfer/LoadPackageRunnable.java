/*
 * Fetches the package data once and caches it in the fragment's pendingData. It then posts that
 * data to the fragment's handler as message 4, so later runs reuse the cached value.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import com.ellaza.rainbowbus.util.ProcessUtil;

class LoadPackageRunnable implements Runnable {
	LoadPackageRunnable(FmTransferFragment outer) {
		fragment = outer;
	}

	final FmTransferFragment fragment;
	
	@Override
	public void run() {
		if(fragment.pendingData == null){
			fragment.pendingData = ProcessUtil.getPackageData(fragment.activity.getPackageName());
		}
		fragment.messageHandler.sendMessage(fragment.messageHandler.obtainMessage(4,fragment.pendingData));
	}


}
