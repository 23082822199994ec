/*
 * Hides the owner's menu panel with GONE once the animation finishes, so the panel stays on screen
 * while it animates out; start and repeat events do nothing.
 */
package com.ellaza.rainbowbus.user;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class HideAnimationListener implements AnimationListener {
	final PlazaFragment owner;
	
	HideAnimationListener(PlazaFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation source) {
		owner.menuPanel.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation source) {
	}

	@Override
	public void onAnimationStart(Animation source) {
	}
}
