/*
 * Handles the update dialog's neutral button: whatever button index arrives, it falls back to
 * loading the subway map already cached on disk.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.DialogInterface;

class CancelListener2 implements DialogInterface.OnClickListener {

	CancelListener2(SubwayMapFragment outer) {
		fragment = outer;
	}
	final SubwayMapFragment fragment;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.loadOfflineMap();
	}

}
