package com.ellaza.mapdal;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

/**
 * Releases the audio focus when a speech sound finishes playing.
 * 
 */
final class SpeechCompletionListener implements OnCompletionListener {

	/**
	 * Balances the focus request made in playSound. It must use the same listener instance.
	 */
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {

		TTSManager.mAudioManager.abandonAudioFocus(TTSManager.mOnAudioFocusListener);
	}

}
