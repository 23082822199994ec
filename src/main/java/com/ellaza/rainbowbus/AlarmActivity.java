/*
 * Full-screen arrival alert that wakes the device over the lock screen and shows the destination
 * station passed in the intent. It raises the alarm stream to maximum volume and takes audio
 * focus. Then the stored alarm type chooses the output: the bundled sound plus vibration, the
 * chosen ringtone plus vibration, or vibration only. Either button finishes the activity, and
 * onDestroy stops and releases the player, abandons focus and cancels vibration. It also builds a
 * share text that sendNotification can post.
 */
package com.ellaza.rainbowbus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellaza.android.share.Share4Sina;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.http.TaskExecutor;

public class AlarmActivity extends Activity {
	MediaPlayer mediaPlayer;
	private TextView txtEndStation;
	public static final String commandName = "commandName";
	public static final String endStationName = "endStationName";
	private StringBuilder contentBuilder = new StringBuilder();
	private String space = "";
	AudioManager audioManager;
	Vibrator mVirVibrator;
	OnAudioFocusChangeListener afChangeListener;
	private SharedPreferences preferences;

	private void initAudioManagerService() {
		audioManager = (AudioManager) getApplication().getSystemService(
				Context.AUDIO_SERVICE);
		// Sets the alarm stream to its maximum volume, with flags 0 so no volume UI is shown.
		int max = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_ALARM);/* 获取最大音量值 */
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, max, 0); /*
																		 * 设置当前音量
																		 */
		afChangeListener = new OnAudioFocusChangeListener() {
			public void onAudioFocusChange(int focusChange) {
				// The player can be null here: vibration-only mode never creates one, ringtone
				// setup can fail, and onDestroy clears it.
				if (mediaPlayer == null) {
					return;
				}
				// Transient and permanent focus loss both stop the player, and regaining focus
				// does nothing, so a stopped alarm stays silent.
				if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
					// Pause playback
					mediaPlayer.stop();
				} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
					// Resume playback
				} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
					// Stop playback
					mediaPlayer.stop();
				}
			}
		};
		// Requests transient focus on the alarm stream that allows ducking. The listener stays
		// registered until onDestroy abandons it.
		audioManager.requestAudioFocus(afChangeListener,
				AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
	}

	private void initMediaPlayService() {
		// Plays the bundled raw sound on a loop, so only an explicit stop or release ends it.
		mediaPlayer = MediaPlayer.create(this, R.raw.default_ring_sound);
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		// 初始化循环播放的线程
		Runnable playRingRunnable = new AlarmAutoStopTask(this);
		Thread playRingRunnableThread = new Thread(playRingRunnable);
		TaskExecutor.getInstance().execute(playRingRunnableThread);

	}

	private void initRingingMediaPlayService() {
		mediaPlayer = new MediaPlayer();
		try {
			// A missing "ringtone" preference falls back to the system default ringtone URI. A
			// stored string is parsed as a URI.
			String path = preferences.getString("ringtone", null);
			Uri uri;
			if (path == null) {
				uri = RingtoneManager
						.getActualDefaultRingtoneUri(getApplicationContext(),
								RingtoneManager.TYPE_RINGTONE);
			} else {
				uri = Uri.parse(path);
			}
			mediaPlayer.setDataSource(getApplicationContext(), uri);
		
		} catch (Exception e) {
			e.printStackTrace();
			// If setting the source fails, the player is released and cleared, so later null
			// checks skip it and only vibration remains.
			mediaPlayer.release();
			mediaPlayer = null;
			return;
		}
			// Plays only when the alarm stream is audible. Because initAudioManagerService has
			// just set it to maximum, this normally passes.
			if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
				// The stream type and looping are set before prepare(), because the player takes
				// its stream type at prepare time.
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				mediaPlayer.setLooping(true);
				try {
					mediaPlayer.prepare();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mediaPlayer.start();
				// 初始化循环播放的线程
				Runnable playRingingRunnable = new AlarmAutoStopTask(this);
				Thread playRingingRunnableThread = new Thread(playRingingRunnable);
				TaskExecutor.getInstance().execute(playRingingRunnableThread);
			}
	}

	private void initVibratorService() {
		mVirVibrator = (Vibrator) getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);
		// With repeat index 0 the pattern loops from the start until cancel(): wait 800 ms,
		// vibrate 500, pause 800, vibrate 500.
		long[] pattern = { 800, 500, 800, 500 }; // 停止 开启 停止 开启
		mVirVibrator.vibrate(pattern, 0);
	}

	// 布局控件的初始化
	private void initViews() {
		MapMobclickAgent.onEvent(this,"alarm_clock","到站提醒");
		txtEndStation = (TextView) findViewById(R.id.txtEndStation);
		findViewById(R.id.endBack).setOnClickListener(clickListener);
		findViewById(R.id.endButton).setOnClickListener(clickListener);
		Intent mIntent = getIntent();
		String endStation = mIntent.getStringExtra(endStationName);
		txtEndStation.setText("前方到站:" + endStation);
		// The share text is built once here and read later by sendNotification.
		contentBuilder.append("#彩虹公交到站提醒#")

				.append(" 还有")
				.append(space)
				.append("就要到")
				.append(endStation)
				.append("了，(*^__^*) 嘻嘻，准备下车~ 土地、财神快出来迎驾[嘻嘻] ")
				.append(getString(R.string.detailsList));
		// Must run before the switch, because ringtone mode reads audioManager to check the stream
		// volume.
		initAudioManagerService();
		// Must be assigned before the switch, because ringtone mode reads the "ringtone" key from
		// it.
		preferences = getSharedPreferences("rainbowbus", Context.MODE_PRIVATE);
		// Defaults to 0 (sound plus vibration) when unset. Any value other than 0, 1 or 2 starts
		// no sound or vibration.
		int alarmType = preferences.getInt("currentAlarmType", 0);
		switch (alarmType) {
		case 0:
			initMediaPlayService();
			initVibratorService();
			break;
		case 1:
			initRingingMediaPlayService();
			initVibratorService();
			break;
		case 2:
			initVibratorService();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These window flags show the alert over the lock screen, turn the screen on and keep it
		// on.
		getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
								| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
								| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_alarm);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is null in vibration-only mode or after a failed ringtone setup.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		audioManager.abandonAudioFocus(afChangeListener);
		mVirVibrator.cancel();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both buttons only finish the activity, and the alarm is then stopped by the cleanup
			// in onDestroy.
			switch (v.getId()) {
			case R.id.endBack:
				finish();
				break;
			case R.id.endButton:
				finish();
				break;

			}

		}
	};

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Every message is ignored, and returning false leaves it unhandled by this callback.
			switch (msg.what) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			default:
				break;
			}
			return false;
		}
	});

	/** Posts the arrival text to Sina Weibo; the answer (200 posted, 201 failed) comes to handler. */
	void sendNotification() {
		new Share4Sina(handler).releaseSinaWeibo(this, contentBuilder.toString(), null, handler);
	}
}
