package com.ellaza.rainbowbus.widget;

class TextAnimator {
	final MTextView view;

	private long startTime;
	private long duration;
	private long delay;
	private boolean finished;
	private float[] values;

	
	/**
	 * 设置渐隐渐显文字动画参数
	 * @param values 0.起始值 1.结束值
	 */
	public TextAnimator(MTextView view, float[] values) {
		this.view = view;
		duration = 500;
		// -1 means the start time is not captured yet; the first update call stores it.
		startTime = -1;
		delay = 500;
		// The animator starts finished, so update returns false until stop() re-arms it.
		finished = true;
		this.values = values;
	}
	/**
	 * 半余弦插值
	 * @param time Progress 0.0 - 1.0.
	 * @return float Returns a Interpolation value of easing from [0.0 to 1.0]
	 */
	public float easeCosine(float time) {
		// Maps 0 to 0, 0.5 to 0.5 and 1 to 1, easing in and out at the ends.
		return (float) (Math.cos((time + 1) * Math.PI) / 2.0f) + 0.5f;
	}
	/**
	 * Resets the start time so the animation runs again.
	 */
	public void stop() {
		startTime = -1;
		finished = false;
	}
	/**
	 * So we can change the duration
	 * @param duration The duration in milliseconds.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public boolean update(long millis, float[] outvalues) {
		if (finished) return false;
		if (startTime == -1) startTime = millis;
		// During the delay every output holds the start value.
		if (millis-startTime<delay) {
			for (int i=0, n=values.length; i<n && i<outvalues.length; i++) {
				outvalues[i] = values[0];
			}
		}
		else {
			// With delay 500 and duration 500, 750 ms after start gives t = 0.5.
			float t = (float)(millis - startTime - delay) / duration;
			boolean end = t >= 1;
			float a = Math.max(Math.min(t, 1.0f), 0.0f); // Constrain value 0.0-1.0
			if (end) {
				//动画结束，取values[1]
				for (int i=0, n=values.length; i<n && i<outvalues.length; i++) {
					outvalues[i] = values[1];
				}
				// After this, later update calls return false and leave outvalues untouched.
				finished = true;
			}
			else if (a >= 0.0f && a <= 1.0f) {
				for (int i=0, n=values.length; i<n && i<outvalues.length; i++) {
					outvalues[i] = values[0] + (values[1]-values[0]) * easeCosine(a);
				}
			}
		}
		return true;
	}
}
