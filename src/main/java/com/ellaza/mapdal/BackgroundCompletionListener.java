/*
 * Releases the audio focus held by TTSManager once a background sound finishes playing.
 */
package com.ellaza.mapdal;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

final class BackgroundCompletionListener implements OnCompletionListener
{
  @Override
  public void onCompletion(MediaPlayer mp)
  {
    TTSManager.mAudioManager.abandonAudioFocus(TTSManager.mOnAudioFocusListener);
  }

}
