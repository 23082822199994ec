package com.ellaza.rainbowbus;

import android.view.animation.Animation;

/**
 * 站牌的上推显示与下推隐藏动画: the shared slide animations under the names the map screens use.
 */
public class MAnimation extends SlideAnimations {
	public static final Animation push_up_in = slideInFromBottom;
	public static final Animation push_down_out = slideOutToBottom;
}
