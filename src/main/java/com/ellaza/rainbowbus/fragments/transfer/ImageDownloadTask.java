/*
 * Fetches owner.url through downloadBitmap, using the default folder for the day, and stores the
 * result in owner.bitmap. It then signals the handler with message 2 on success or message 1 when
 * the result is null.
 */
package com.ellaza.rainbowbus.fragments.transfer;

class ImageDownloadTask implements Runnable {
    final ImageViewerFragment owner;

    ImageDownloadTask(ImageViewerFragment imageViewerfragment) {
        owner = imageViewerfragment;
    }

    @Override
    public void run() {
        owner.bitmap = owner.downloadBitmap(owner.url, null);
        if (owner.bitmap != null) {
            owner.handler.sendEmptyMessage(2);
            return;
        } else {
            owner.handler.sendEmptyMessage(1);
        }
    }
}
