/*
 * Handles the back key for PhoneBindFragment by asking its fragment manager to add the transfer
 * fragment.
 */
package com.ellaza.rainbowbus.subsidy;

import com.ellaza.rainbowbus.data.BackPressListener;

class OnBackTransferListener implements BackPressListener {

    final PhoneBindFragment owner;

    OnBackTransferListener(PhoneBindFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onBackPress() {
        owner.getMyFragmentManager().addFragmentOfTransfer();
    }

}
