package com.ellaza.rainbowbus.fragments.transfer;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the text as it was before each edit. beforeTextChanged always fires before
 * afterTextChanged for the same edit, so previousText is set when its length is read.
 */
class DescriptionTextWatcher implements TextWatcher {
    private CharSequence previousText;
    final FmAdvertPutInFragment fragment;

    DescriptionTextWatcher(FmAdvertPutInFragment fragment) {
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
