/*
 * Hides the fragment's deposit view once its animation finishes; start and repeat events are
 * ignored.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.view.animation.Animation;

/**
 * Dismiss disposit views when animation completes.
 */
class DepositViewAnimListener2 implements Animation.AnimationListener {
    private final FmTransferPlansUpFragment fragment;

    DepositViewAnimListener2(FmTransferPlansUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the view stops taking layout space after the animation.
        fragment.llDepositView.setVisibility(View.GONE);
    }
}
