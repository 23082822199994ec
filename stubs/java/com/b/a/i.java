/*
 * Small working replacement for the obfuscated animation library (names as the code calls them): a
 * property animation handed on to android.animation.ObjectAnimator. a(target, property, values...)
 * makes one, a(ms) sets its duration and a() starts it.
 */
package com.b.a;

import android.animation.ObjectAnimator;

public class i {

	private final ObjectAnimator animator;

	private i(ObjectAnimator animator) {
		this.animator = animator;
	}

	public static i a(Object target, String property, float... values) {
		return new i(ObjectAnimator.ofFloat(target, property, values));
	}

	public i a(long durationMillis) {
		animator.setDuration(durationMillis);
		return this;
	}

	public void a() {
		animator.start();
	}
}
