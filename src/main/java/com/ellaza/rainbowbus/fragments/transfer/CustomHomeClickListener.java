/*
 * On click, pushes a new custom home fragment onto the back stack, then dismisses the fragment's
 * dialog so it does not stay over the new screen.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;

import com.ellaza.rainbowbus.user.FmOwnerCustomHomeFragment;

class CustomHomeClickListener implements View.OnClickListener {
    final FmTransferFragment fragment;

    CustomHomeClickListener(FmTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getMyFragmentManager().replaceFragmentAddBackStack(new FmOwnerCustomHomeFragment(), null);
        fragment.dialog.dismiss();
    }
}
