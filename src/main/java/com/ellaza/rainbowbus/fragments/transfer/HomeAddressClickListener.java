/*
 * On click, opens the search-suggest screen for the transfer fragment with code 8, empty initial
 * text and a prompt asking for the one-key-home address, then dismisses the fragment's dialog.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;

class HomeAddressClickListener implements View.OnClickListener {
    final FmTransferFragment fragment;

    HomeAddressClickListener(FmTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getMyFragmentManager()
                .addFragmentOfSearchSuggest(fragment.getMyFragmentManager().mFmTransferFragment,
                        8, "",
                        "请输入一键回家的地址");
        fragment.dialog.dismiss();


    }
}
