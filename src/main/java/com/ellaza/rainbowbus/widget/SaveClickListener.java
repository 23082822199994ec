/*
 * Save button handler for the gallery's long-press dialog. It dismisses the dialog, then asks the
 * gallery to save the picture using the listener's context.
 */
package com.ellaza.rainbowbus.widget;

import android.content.DialogInterface;

class SaveClickListener implements DialogInterface.OnClickListener {
	final GalleryGestureListener parent;

	SaveClickListener(GalleryGestureListener galleryGestureListener) {
		parent = galleryGestureListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.gallery.savePicture(parent.context);
	}
}
