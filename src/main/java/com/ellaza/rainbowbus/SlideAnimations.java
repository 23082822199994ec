/*
 * Shared 400 ms slide animations are built once in a static block, and each one moves a view by
 * its own height.
 */
package com.ellaza.rainbowbus;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlideAnimations {

	public static final Animation slideInFromBottom;
	public static final Animation slideOutToTop;
	public static final Animation slideOutToBottom;
	static {
		// Y runs from 1.0 to 0, so the view enters from one full height below its place.
		slideInFromBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideInFromBottom.setDuration(400L);

		// Y runs from 0 to -1.0, moving the view up by its own height, while X stays 0.
		slideOutToTop = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		slideOutToTop.setDuration(400L);

		slideOutToBottom = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		slideOutToBottom.setDuration(400L);
	}

}
