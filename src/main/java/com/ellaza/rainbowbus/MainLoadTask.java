/*
 * MainActivity.loadData runs inside doInBackground, so execute() moves it off the UI thread. The
 * result is always null and no progress is published.
 */
package com.ellaza.rainbowbus;

import android.os.AsyncTask;

class MainLoadTask extends AsyncTask<Object, Object, Object> {

	final MainActivity mainActivity;

	public MainLoadTask(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	// runs the work directly on the calling thread
	public void startTask() {
		doInBackground(new Object());
	}

	@Override
	protected Object doInBackground(Object... params) {
		mainActivity.loadData();
		return null;
	}

}
