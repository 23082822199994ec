/*
 * Blinks an image in step with a repeating 0-to-1 float animation: each update shows the view
 * during the first half of a cycle and hides it for the second half.
 */
package com.ellaza.rainbowbus.subsidy;

import android.view.View;
import android.widget.ImageView;

import com.nineoldandroids.animation.ValueAnimator;

class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SubsidyFragment2 fragment;
	private final ImageView view;

	AnimationUpdateListener(SubsidyFragment2 fragment, ImageView imageView) {
		this.fragment = fragment;
		view = imageView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float p = (Float) animation.getAnimatedValue();
		if(p<0.5f){
			view.setVisibility(View.VISIBLE);
		}else{
			view.setVisibility(View.INVISIBLE);
		}
	}
}
