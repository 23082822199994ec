/*
 * Loads an ad image for OfferPageFragment. doInBackground fetches it off the UI thread through
 * owner.getDrawableFromUrl, and onPostExecute, on the UI thread, stores it in adDrawable and shows
 * it in adImage.
 */
package com.ellaza.rainbowbus.subsidy;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

class ImageLoadTask extends AsyncTask<String, Void, Drawable> {

    final OfferPageFragment owner;

    ImageLoadTask(OfferPageFragment fragment) {
        this.owner = fragment;
    }

    protected Drawable loadImage(String... urlStrings) {
        // Only the first URL passed to execute is used, so at least one is required.
        return owner.getDrawableFromUrl(urlStrings[0]);
    }

    protected void showImage(Drawable result) {
        owner.adDrawable = result;
        owner.adImage.setImageDrawable(result);
    }

    @Override
    protected Drawable doInBackground(String... params) {
        return loadImage(params);
    }

    @Override
    protected void onPostExecute(Drawable result) {
        showImage(result);
    }
}
