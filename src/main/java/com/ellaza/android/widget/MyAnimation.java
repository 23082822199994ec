/*
 * Linear tween of an x and y pair. startNow arms it, and the clock starts at the next
 * getTransformation call. Each call then writes into a caller's value: the start values during
 * startOffset, interpolated values during the duration, and the end values once it has passed.
 */
package com.ellaza.android.widget;

public class MyAnimation {

	public static class MyAnimaParam {
		public float fromX;
		public float fromY;
		public float toX;
		public float toY;
		public int index;
	}

	public static class MyAnimaValue {
		public float valueX;
		public float valueY;
		public int index;
	}

	/**
	 * -1 means the clock has not started; ended starts true, so an instance yields nothing until
	 * startNow.
	 */
	private long duration = 500L;
	private long startTime = -1L;
	private MyAnimaParam animParam;
	private boolean ended = true;
	private long startOffset = 0L;

	public MyAnimation(MyAnimaParam param) {
		this.animParam = param;
	}

	/**
	 * Identity, so progress is linear in time.
	 */
	public float getInterpolation(float input) {
		return input;
	}

	public boolean getTransformation(long currentTime,
			MyAnimaValue outTransformation) {
		// Returns false once ended; the call that writes the end values still returns true.
		boolean hasMore = true;

		if (this.ended) {
			hasMore = false;
		} else {
			if (this.startTime == -1L) {
				this.startTime = currentTime;
			}

			if (currentTime - this.startTime < this.startOffset) {
				outTransformation.valueX = this.animParam.fromX;
				outTransformation.valueY = this.animParam.fromY;
				outTransformation.index = this.animParam.index;
			} else {
				// Example: duration 500, offset 100, called 350 ms after the first call gives (350
				// - 100) / 500 = 0.5, so each value is halfway.
				float normalizedTime = (float) (currentTime - this.startTime - this.startOffset)
						/ (float) this.duration;

				boolean expired = normalizedTime >= 1.0F;
				normalizedTime = Math.max(Math.min(normalizedTime, 1.0F), 0.0F);
				if (!expired) {
					if ((normalizedTime < 0.0F) || (normalizedTime > 1.0F))
						return hasMore;
					float dx = this.animParam.toX - this.animParam.fromX;
					float dy = this.animParam.toY - this.animParam.fromY;
					outTransformation.valueX = (this.animParam.fromX + dx
							* getInterpolation(normalizedTime));
					outTransformation.valueY = (this.animParam.fromY + dy
							* getInterpolation(normalizedTime));
					outTransformation.index = this.animParam.index;
				} else {
					outTransformation.valueX = this.animParam.toX;
					outTransformation.valueY = this.animParam.toY;
					outTransformation.index = this.animParam.index;
					this.ended = true;
				}
			}
		}
		return hasMore;
	}

	public boolean hasEnded() {
		return this.ended;
	}

	public void setDuration(long durationMillis) {
		this.duration = durationMillis;
	}

	public void setStartOffset(long startOffset) {
		this.startOffset = startOffset;
	}

	public void startNow() {
		this.startTime = -1L;
		this.ended = false;
	}
}
