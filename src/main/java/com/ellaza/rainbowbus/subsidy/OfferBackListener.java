/*
 * Routes the back key to OfferPageFragment.onClickListenerBack, so the fragment's own back
 * handling applies.
 */
package com.ellaza.rainbowbus.subsidy;

import com.ellaza.rainbowbus.data.BackPressListener;

class OfferBackListener implements BackPressListener {

    final OfferPageFragment owner;

    OfferBackListener(OfferPageFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onBackPress() {
        owner.onClickListenerBack();
    }

}
