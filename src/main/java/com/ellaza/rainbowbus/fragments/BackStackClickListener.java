/*
 * Click handler that pops the top back-stack entry of the search fragment's fragment manager, only
 * while the fragment is visible, has a manager and has at least one entry.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;

class BackStackClickListener implements View.OnClickListener {
    final FmKeywordsSearchFragment fragment;

    BackStackClickListener(FmKeywordsSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.isVisible() && this.fragment.getFragmentManager() != null && this.fragment.getFragmentManager().getBackStackEntryCount() > 0) {
            this.fragment.getFragmentManager().popBackStack();
        }
    }
}
