package com.ellaza.rainbowbus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The one-key location shortcut's target: opens MainActivity with the action that makes it go
 * straight to the transfer screen.
 */
public class LocationEntranceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent("android.Intent.Action.LocationEntranceActivity");
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
