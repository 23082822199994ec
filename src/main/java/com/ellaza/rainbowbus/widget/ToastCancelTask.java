package com.ellaza.rainbowbus.widget;

/**
 * Hides the shared toast in MyToast.toast. run throws if that field is null.
 */
class ToastCancelTask implements Runnable {
	@Override
	public void run() {
		MyToast.toast.cancel();
	}
}
