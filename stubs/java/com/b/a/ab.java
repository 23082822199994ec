/*
 * Small working replacement for the obfuscated animation library (names as the code calls them): a
 * value animation handed on to android.animation.ValueAnimator. b(values...) makes one, b(ms) sets
 * its duration, a(count) its repeat count (-1: for ever), a(listener) adds a frame listener, a()
 * starts it and g() is the current value.
 */
package com.b.a;

import android.animation.ValueAnimator;

public class ab {

	private final ValueAnimator animator;

	private ab(ValueAnimator animator) {
		this.animator = animator;
	}

	public static ab b(float... values) {
		return new ab(ValueAnimator.ofFloat(values));
	}

	public void b(long durationMillis) {
		animator.setDuration(durationMillis);
	}

	public void a(int repeatCount) {
		animator.setRepeatCount(repeatCount);
	}

	public void a(ai listener) {
		animator.addUpdateListener(frame -> listener.a(this));
	}

	public void a() {
		animator.start();
	}

	public Object g() {
		return animator.getAnimatedValue();
	}
}
