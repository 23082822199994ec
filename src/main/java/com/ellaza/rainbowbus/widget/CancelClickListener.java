/*
 * Button handler for the gallery's long-press dialog that only dismisses the dialog, so the
 * picture is not saved.
 */
package com.ellaza.rainbowbus.widget;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final GalleryGestureListener parent;

	CancelClickListener(GalleryGestureListener galleryGestureListener) {
		parent = galleryGestureListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
