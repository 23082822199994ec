package com.ellaza.rainbowbus;

import android.util.Log;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.SdkAuth;

/**
 * The map engine's answer on its key; a refused key is logged with the engine's reason.
 */
class SearchEditorActionListener2 implements NativeEnv.AuthCallback {

	SearchEditorActionListener2(MainActivity mainActivity) {
	}

	@Override
	public void onAuthResult(int errCode) {
		if (errCode != 0) {
			Log.w("MainActivity", "map key refused: " + SdkAuth.getInstance().errorCodeToString(errCode));
		}
	}
}
