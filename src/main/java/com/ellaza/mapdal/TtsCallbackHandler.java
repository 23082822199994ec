/*
 * Every message it receives runs the native TTSManager.callback on this handler's thread.
 */
package com.ellaza.mapdal;

import android.os.Handler;
import android.os.Message;

final class TtsCallbackHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		TTSManager.callback();
	}

}
