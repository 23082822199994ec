/*
 * On a background player error, clears the preparing flag so new background sounds are accepted,
 * and releases audio focus; returning false lets MediaPlayer also call the completion listener.
 */
package com.ellaza.mapdal;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

final class BackgroundErrorListener implements OnErrorListener {

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int arg1, int arg2) {
		TTSManager.mBackgroundSoundPrepared = false;
		TTSManager.mAudioManager.abandonAudioFocus(TTSManager.mOnAudioFocusListener);
		return false;
	}

}
