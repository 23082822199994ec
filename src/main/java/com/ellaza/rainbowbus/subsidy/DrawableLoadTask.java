/*
 * Loads one of five offer pictures off the main thread and puts it into the matching image view of
 * the offer page. The integer passed to execute selects both the URL entry in the fragment's
 * pictureList and the target view. The index field carries that choice from doInBackground over to
 * onPostExecute.
 */
package com.ellaza.rainbowbus.subsidy;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

class DrawableLoadTask extends AsyncTask {
	private int index;
	final OfferPageFragment fragment;

	DrawableLoadTask(OfferPageFragment offerPageFragment) {
		fragment = offerPageFragment;
	}

	protected Drawable loadImage(Integer... params) {
		String picurl = "";
		index = params[0];
		// Index n reads list entry n-1, so 2 reads entry 1; any index outside 1 to 5 leaves picurl
		// at its initial value, which is still passed to getDrawableFromUrl.
		switch (index) {
		case 1:
			picurl = fragment.pictureList.get(0).get("picurl").toString();
			break;
		case 2:
			picurl = fragment.pictureList.get(1).get("picurl").toString();
			break;
		case 3:
			picurl = fragment.pictureList.get(2).get("picurl").toString();
			break;
		case 4:
			picurl = fragment.pictureList.get(3).get("picurl").toString();
			break;
		case 5:
			picurl = fragment.pictureList.get(4).get("picurl").toString();
			break;
		}
		return fragment.getDrawableFromUrl(picurl);
	}

	protected void showImage(Drawable drawable) {
		super.onPostExecute(drawable);
		switch (index) {
		case 1:
			fragment.pictureView1.setImageDrawable(drawable);
			break;
		case 2:
			fragment.pictureView2.setImageDrawable(drawable);
			break;
		case 3:
			fragment.pictureView3.setImageDrawable(drawable);
			break;
		case 4:
			fragment.pictureView4.setImageDrawable(drawable);
			break;
		case 5:
			fragment.pictureView5.setImageDrawable(drawable);
			break;
		}
	}
	
@Override
protected Object doInBackground(Object... params) {
	return loadImage((Integer[]) params);
}

@Override
protected void onPostExecute(Object result) {
	showImage((Drawable) result);
}}
