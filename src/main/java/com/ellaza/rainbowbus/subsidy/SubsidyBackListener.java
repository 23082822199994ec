/*
 * Routes the back key to SubsidyFragment.onClickListenerBack, so the fragment's own back handling
 * applies.
 */
package com.ellaza.rainbowbus.subsidy;

import com.ellaza.rainbowbus.data.BackPressListener;

class SubsidyBackListener implements BackPressListener {

    final SubsidyFragment owner;

    SubsidyBackListener(SubsidyFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onBackPress() {
        owner.onClickListenerBack();
    }

}
