/*
 * Starts a background sound once asynchronous preparation ends and clears the preparing flag; from
 * then on isPlaying keeps later requests busy until playback ends.
 */
package com.ellaza.mapdal;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

final class BackgroundPreparedListener implements OnPreparedListener {

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		mediaPlayer.start();
		TTSManager.mBackgroundSoundPrepared = false;
	}
}
