/*
 * Refreshes the fragment's tabs for its current walk mode once an animation finishes; the start
 * and repeat callbacks do nothing.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener
{
	final TransferFragment owner;

	AnimationEndListener(TransferFragment fragment)
	{
		owner = fragment;
	}

	public void onAnimationEnd(Animation animation)
	{
		 // walkMode is read when the animation ends, not when the listener is built, so a change
		 // made during the animation is applied.
		 owner.updateTabs(owner.walkMode);
	}

	public void onAnimationRepeat(Animation animation)
	{
		// nothing
	}

	public void onAnimationStart(Animation animation)
	{
		// nothing
	}
}
