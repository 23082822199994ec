package com.ellaza.rainbowbus.widget;

/**
 * Saves the launch picture into the phone's pictures.
 */
class SaveCallback implements Runnable {
	final LunchImageView view;

	SaveCallback(LunchImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		android.provider.MediaStore.Images.Media.insertImage(view.context.getContentResolver(),
				view.originalBitmap, "lunchPic", "");
	}
}
