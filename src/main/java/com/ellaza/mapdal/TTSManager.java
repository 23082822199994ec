/*
 * Plays synthesized speech and sound effects through static state that it shares with the listener
 * classes in this package. init must run first with a non-null AudioManager: it builds a 16 kHz
 * mono PCM AudioTrack, one MediaPlayer for foreground sounds and one for background sounds, the
 * audio focus listener, a Handler and a default role. Until then the other public methods do
 * nothing or return null. Each playback path requests transient audio focus and releases it after
 * a PCM write, on failure, or through the completion and error listeners. Role and text-listener
 * settings go to native code, and cleanup stops and releases the players so init can run again.
 */
package com.ellaza.mapdal;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class TTSManager {

	private static final String TAG = "[TTSManger]";
	private static final String ASSETS_NAVICORE = "navicore/";
	private static final String PNG_SUFFIX = ".png";

	/**
	 * Stream-mode PCM output for speech; it stays null if its constructor threw in init, and play
	 * checks for that before using it.
	 */
	private static android.media.AudioTrack mAudioTrack = null;
	private static MediaPlayer mMediaPlayer = null;
	/**
	 * Background sounds use a separate player from mMediaPlayer; forceStop only stops it, and
	 * playSoundInBackground resets it before each new sound.
	 */
	private static MediaPlayer mBackgroundMediaPlayer = null;
	/**
	 * Shared with the listener classes, which pass it to abandonAudioFocus; it must be the same
	 * instance given to requestAudioFocus for the release to match the request.
	 */
	static AudioManager.OnAudioFocusChangeListener mOnAudioFocusListener = null;
	private static int mBufferSize = 0;
	private static Handler mHandler = null;
	private static final int TTS_SUCCESS = 0;

	// audio format constants for the audio track
	private static final int FREQUENCE = 16000; // 采样频率
	private static final int CHANNEL_CONFIG = android.media.AudioFormat.CHANNEL_OUT_MONO; // 单声道
	private static final int AUDIO_ENCODING = android.media.AudioFormat.ENCODING_PCM_16BIT; // 量化精度
	private static final int STREAM_TYPE = android.media.AudioManager.STREAM_MUSIC; // 类型 音乐
	private static final int AUDIO_MODE = android.media.AudioTrack.MODE_STREAM; // 播放模式
	
	/**
	 * Music stream volume read at the start of the last setVolume call; the focus listener passes
	 * it back to setVolume on AUDIOFOCUS_GAIN.
	 */
	private static int mOldVolume ;

	private static boolean mInited = false;

	static AudioManager mAudioManager = null;

	/**
	 * True from prepareAsync until BackgroundPreparedListener or BackgroundErrorListener clears
	 * it; while it is set, playSoundInBackground returns 2 (busy).
	 */
	static boolean mBackgroundSoundPrepared = false;

	/**
	 * Starts as the default role built in init and is replaced by setRole and resetRole.
	 */
	private static TTSRoleDescription mTtsRoleDescription = null;

	/**
	 * 监听语音合成文本
	 */
	public interface TTSPlayerListener {

		/**
		 * onPlayTTSText:(播放语音)
		 * 
		 * @param text
		 */
		void onPlayTTSText(String text);

	}

	private static native TTSRoleDescription[] nativeEnumTTSRoles();

	private static native void nativeSetTTSPlayerListener(TTSPlayerListener l);

	private static native void nativeSetTTSRoleByFileName(String fileName);

	/**
	 * Stops playback, then releases the AudioTrack and both MediaPlayers and clears mInited so
	 * init rebuilds them; release exceptions are swallowed so the remaining players are still
	 * released. mAudioManager is kept.
	 */
	public static void cleanup() {
		if (mInited) {
			forceStop();
			if (mAudioTrack != null) {
				mAudioTrack.release();
				mAudioTrack = null;
			}
			if (mMediaPlayer != null) {
				try {
					mMediaPlayer.release();
					mMediaPlayer = null;
				} catch (Exception e) {
				}
			}
			if (mBackgroundMediaPlayer != null) {
				try {
					mBackgroundMediaPlayer.release();
					mBackgroundMediaPlayer = null;
				} catch (Exception e) {
				}
			}
			mInited = false;
		}
	}

	public static TTSRoleDescription[] enumTTSRoles() {
		if (mInited) {
			return nativeEnumTTSRoles();
		}
		return null;
	}

	static native void callback();

	/**
	 * Stops all three outputs without releasing them. The AudioTrack is flushed before stop so
	 * queued PCM is discarded rather than played out. The speech player is reset to idle even if
	 * stop threw, while the background player is only stopped.
	 */
	static void forceStop() {
		if (mAudioTrack != null && mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			try {
				mAudioTrack.flush();
				mAudioTrack.stop();
			} catch (IllegalStateException e) {
			}
		}
		if (mMediaPlayer != null) {
			try {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
			} catch (Exception e) {
			}
			mMediaPlayer.reset();
		}
		if (mBackgroundMediaPlayer != null) {
			try {
				if (mBackgroundMediaPlayer.isPlaying()) {
					mBackgroundMediaPlayer.stop();
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * 获取当前语音角色
	 * 
	 * @return 当前角色的语音信息。
	 */
	public static TTSRoleDescription getRole() {
		if (mInited) {
			return mTtsRoleDescription;
		}
		return null;
	}

	/**
	 * Returns the music stream volume, or -1 when no AudioManager is set.
	 */
	private static int getVolume() {
		if (mAudioManager != null) {
			return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		return -1;
	}

	/**
	 * Initialize TTSPlayer audio playback and initialize background music
	 * playback. There must be a call to initiate before using the TTSPlayer
	 * object.
	 * 
	 * @param audioPlayer
	 *            the audio manager used for audio focus and volume.
	 */
	public static void init(AudioManager audioPlayer) {

		if (mInited) {
			return;
		}

		// Assigned before the null check, so a null argument leaves mAudioManager null and mInited
		// false, and a later init call can try again.
		mAudioManager = audioPlayer;
		if (mAudioManager == null) {
			return;
		}

		// The track buffer is three times the platform minimum for 16 kHz mono 16-bit PCM, but at
		// least 8000 bytes (0.25 s at 2 bytes per sample); a minimum of 1280 gives 3840, so 8000
		// is used.
		mBufferSize = android.media.AudioTrack.getMinBufferSize(FREQUENCE, CHANNEL_CONFIG, AUDIO_ENCODING);
		try {
			mAudioTrack = new android.media.AudioTrack(STREAM_TYPE, FREQUENCE, CHANNEL_CONFIG, AUDIO_ENCODING, Math.max(
					mBufferSize * 3, 8000), AUDIO_MODE);
		} catch (Exception e) {
		}

		// Acts only while an AudioTrack exists. Loss cases are ignored, ducking steps the volume
		// toward 50, and regaining focus steps it toward mOldVolume.
		mOnAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

			/**
			 * Adjusts the stream volume when the audio focus changes.
			 * */
			@Override
			public void onAudioFocusChange(int focusChange) {

				if (mAudioTrack != null) {
					switch (focusChange) {

					case AudioManager.AUDIOFOCUS_LOSS:
						break;

					case AudioManager.AUDIOFOCUS_GAIN:
						setVolume(mOldVolume);
						break;

					case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
						break;

					case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
						setVolume(50);
						break;
					}
				}
			}
		};

		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnCompletionListener(new SpeechCompletionListener());
		mBackgroundMediaPlayer = new MediaPlayer();
		mBackgroundMediaPlayer.setOnPreparedListener(new BackgroundPreparedListener());
		mBackgroundMediaPlayer.setOnErrorListener(new BackgroundErrorListener());
		mBackgroundMediaPlayer.setOnCompletionListener(new BackgroundCompletionListener());
		// Built here, so it delivers messages on the looper of the thread that calls init; that
		// thread needs a Looper.
		mHandler = new TtsCallbackHandler();
		mTtsRoleDescription = new TTSRoleDescription(1, "默认", null, 0);
		mInited = true;
	}

	/**
	 * Writes one buffer of PCM while holding transient focus. Focus is abandoned in finally after
	 * the write, and also when it was granted but the track is unusable, so a granted request is
	 * not left held.
	 */
	private static void play(byte[] pcmBuffer) {

		// play wave data on java layer.
		if (mInited) {
			// request audio focus for the playback, released once the data is
			// written.
			int status = requestAudioFocus();
			if (mAudioTrack != null && mAudioTrack.getState() == android.media.AudioTrack.STATE_INITIALIZED
					&& status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				try {

					mAudioTrack.play();
					mAudioTrack.write(pcmBuffer, 0, pcmBuffer.length);
				} catch (IllegalStateException e) {
				} finally {
					mAudioManager.abandonAudioFocus(mOnAudioFocusListener);
				}
			} else if (status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				mAudioManager.abandonAudioFocus(mOnAudioFocusListener);
			}
		}
	}

	/**
	 * Play a sound, given either as an absolute file path or as a sound in the
	 * assets.
	 * 
	 * @param soundPath
	 *            the path of the sound file.
	 */
	private static void playSound(String soundPath) {
		// On success focus is not released here; SpeechCompletionListener releases it when the
		// sound ends, and the IOException branch releases it when loading fails.
		if (mInited) {
			if (requestAudioFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				if (mMediaPlayer == null) {
					mMediaPlayer = new MediaPlayer();
				}
				try {
					mMediaPlayer.reset();
					// A path beginning with "/" is opened as a file. Anything else is an asset
					// under navicore/, with .png appended unless already present: "turn_left"
					// opens "navicore/turn_left.png" and "a.png" opens "navicore/a.png".
					if (soundPath.startsWith("/")) {
						FileInputStream localFD = new FileInputStream(soundPath);
						mMediaPlayer.setDataSource(localFD.getFD());
						// The descriptor may be closed once setDataSource returns, so the stream
						// is not kept open.
						localFD.close();
					} else {
						StringBuilder builder = new StringBuilder();
						AssetManager assets = NativeEnv.getContext().getAssets();
						builder.append(ASSETS_NAVICORE).append(soundPath);
						if (!soundPath.endsWith(PNG_SUFFIX)) {

							builder.append(PNG_SUFFIX);
						}
						AssetFileDescriptor afd = assets.openFd(builder.toString());
						try {
							mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
						} finally {
							afd.close();
						}
					}
					// prepare blocks until the sound is loaded, so loading runs on the calling
					// thread.
					mMediaPlayer.prepare();
					mMediaPlayer.start();
				} catch (IOException e) {
					mAudioManager.abandonAudioFocus(mOnAudioFocusListener);
				}
			}
		}
	}

	/**
	 * Play a sound in the background.
	 * 
	 * @return 0: success; 1: bad file path; 2: a sound is being played or
	 *         prepared, or no audio focus; 3: not initiated; 4: other I/O
	 *         error.
	 */
	private static int playSoundInBackground(String soundPath) {
		int result = 0;
		if (mInited) {
			int status = requestAudioFocus();
			if (mBackgroundMediaPlayer.isPlaying() || mBackgroundSoundPrepared
					|| status != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				result = 2;// busy, or audio focus not granted.
			} else {
				try {
					mBackgroundMediaPlayer.reset();
					if (soundPath.startsWith("/")) {

						FileInputStream localFD = new FileInputStream(soundPath);
						mBackgroundMediaPlayer.setDataSource(localFD.getFD());
						localFD.close();

					} else {
						StringBuilder builder = new StringBuilder();
						AssetManager assets = NativeEnv.getContext().getAssets();
						builder.append(ASSETS_NAVICORE).append(soundPath);
						if (!soundPath.endsWith(PNG_SUFFIX)) {

							builder.append(PNG_SUFFIX);
						}
						AssetFileDescriptor afd = assets.openFd(builder.toString());
						try {
							mBackgroundMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
									afd.getLength());
						} finally {
							afd.close();
						}
					}
					// Preparation continues asynchronously. BackgroundPreparedListener starts
					// playback and clears the flag set below, and BackgroundCompletionListener
					// releases focus when playback ends.
					mBackgroundMediaPlayer.prepareAsync();
					mBackgroundSoundPrepared = true;
					result = 0;
				} catch (FileNotFoundException e) {
					result = 1;// file path not exist.
				} catch (IllegalArgumentException e) {

					result = 1;
				} catch (IOException e) {

					result = 4;
				}
				// Focus is released here on any failure, because no listener fires for a player
				// that never started preparing.
				if (result != 0) {
					mAudioManager.abandonAudioFocus(mOnAudioFocusListener);
				}
			}
		} else {
			result = 3;
		}
		return result;
	}

	/**
	 * Request audio focus for player.
	 */
	private static int requestAudioFocus() {
		// Requests transient focus on the music stream, and callers compare the result with
		// AUDIOFOCUS_REQUEST_GRANTED. It needs mAudioManager, which init sets before mInited
		// becomes true.
		return mAudioManager.requestAudioFocus(mOnAudioFocusListener, STREAM_TYPE, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
	}

	/**
	 * Passing null resets the role in native code, and the Java side returns to the same default
	 * description that init creates.
	 */
	public static void resetRole() {
		if (mInited) {
			nativeSetTTSRoleByFileName(null);
			synchronized (mTtsRoleDescription) {
				mTtsRoleDescription = new TTSRoleDescription(1, "默认", null, 0);
			}
		}
	}

	/**
	 * Posts TTS_SUCCESS to mHandler so that TTSManager.callback runs on the handler's thread
	 * instead of the caller's.
	 */
	private static void sendMessageToMainThread() {
		if (mInited && mHandler != null) {
			mHandler.sendEmptyMessage(TTS_SUCCESS);
		}
	}

	/** TTS语音角色 */
	public static void setRole(TTSRoleDescription roleDesc) {
		// roleDesc must be non-null because its fileName is read. The native role is set before
		// the cached description changes.
		if (mInited) {
			nativeSetTTSRoleByFileName(roleDesc.fileName);
			synchronized (mTtsRoleDescription) {
				mTtsRoleDescription = roleDesc;
			}
		}
	}

	public static void setTTSPlayerListener(TTSPlayerListener l) {
		if (mInited) {
			nativeSetTTSPlayerListener(l);
		}
	}
	
	/**
	 * Moves the music stream one step toward oldVolume, not straight to it, after first recording
	 * the current volume in mOldVolume. At volume 7 with target 50, index is 1, so the stream
	 * rises one step and the volume UI shows; equal values change nothing.
	 */
	private static void setVolume(int oldVolume){
		mOldVolume= getVolume();
		int index = 0;
		if (mOldVolume != oldVolume && mAudioManager != null) {
		      if (mOldVolume > oldVolume) {
		        index = -1;
		      } else if (mOldVolume < oldVolume) {
		        index = 1;
		      } else {
		        index = 0;
		      }
		      mAudioManager.adjustStreamVolume(STREAM_TYPE,index, AudioManager.FLAG_SHOW_UI);
		    }
	}

}
