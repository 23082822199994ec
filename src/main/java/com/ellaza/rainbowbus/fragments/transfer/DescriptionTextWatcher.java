package com.ellaza.rainbowbus.fragments.transfer;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the text as it was before each edit. beforeTextChanged always fires before
 * afterTextChanged for the same edit, so previousText is set when its length is read. For
 * FmAdvertPutInFragment and AdSubmitFragment.
 */
class DescriptionTextWatcher implements TextWatcher {
    private CharSequence previousText;
    final Fragment fragment;

    DescriptionTextWatcher(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int len = previousText.length();

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        previousText = charSequence;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
}
