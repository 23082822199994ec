/*
 * Forwards the end of a tab slide to FavoriteSummaryFragment with favoritesMode as read at that
 * moment, so the tabs follow the last clicked tab. Start and repeat events are ignored.
 */
package com.ellaza.rainbowbus.transfer;

import android.view.animation.Animation;

final class SlideAnimationListener
    implements Animation.AnimationListener
{
    final FavoriteSummaryFragment owner;

    SlideAnimationListener(FavoriteSummaryFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        FavoriteSummaryFragment.onSlideAnimationEnd(owner, owner.favoritesMode);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
