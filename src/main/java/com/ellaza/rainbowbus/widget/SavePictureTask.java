/*
 * Runnable that decodes the image file at picturePath into a Bitmap. It inserts that Bitmap into
 * the MediaStore image collection through the stored context's ContentResolver, under a fixed
 * title and description.
 */
package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class SavePictureTask implements Runnable {
	final RainbowBusGallery gallery;

	SavePictureTask(RainbowBusGallery gallery, String picturePath, Context context) {
		this.gallery = gallery;
		this.picturePath = picturePath;
		this.context = context;
	}

	private final String picturePath;
	private final Context context;

	@Override
	public void run() {
		Bitmap bitmap = BitmapFactory.decodeFile(picturePath.toString());
		android.provider.MediaStore.Images.Media.insertImage(
				context.getContentResolver(), bitmap, "myPhoto",
				"this is a Photo");
	}

}
