/*
 * Dialog click handler that does nothing, so its button just closes the dialog, as AlertDialog
 * buttons do.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.content.DialogInterface;

/**
 *  啥都不做的监听器
 */
class NoOpClickListener implements DialogInterface.OnClickListener{
	final DownloadButtonListener owner;
	NoOpClickListener(DownloadButtonListener owner){
		this.owner=owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	}
