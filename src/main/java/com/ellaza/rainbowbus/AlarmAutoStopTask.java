package com.ellaza.rainbowbus;

class AlarmAutoStopTask implements Runnable {

	final AlarmActivity alarmActivity;

	AlarmAutoStopTask(AlarmActivity alarmActivity) {
		this.alarmActivity = alarmActivity;
	}

	@Override
	public void run() {
		try {
			// After 15 s only the sound stops. Vibration is left alone.
			Thread.sleep(15000L);
			alarmActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A screen closed by now has released its player in onDestroy, on this thread.
					if (alarmActivity.mediaPlayer != null) {
						alarmActivity.mediaPlayer.stop();
					}
				}
			});
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
