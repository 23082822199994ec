/*
 * Cancelling the dialog aborts the fragment's pending HTTP request, if one exists and has not
 * already been aborted.
 */
package com.ellaza.rainbowbus.fragments;

import android.content.DialogInterface;

class CancelListener2 implements DialogInterface.OnCancelListener {

	final BaseFragment fragment;

	CancelListener2(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (fragment.httpTask != null && !fragment.httpTask.getRequest().isAborted()) {
			fragment.httpTask.getRequest().abort();
		}
	}
}
