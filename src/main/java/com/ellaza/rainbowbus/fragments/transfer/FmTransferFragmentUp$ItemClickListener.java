package com.ellaza.rainbowbus.fragments.transfer;

/**
 * Callback that receives the index of the clicked item.
 */
public interface FmTransferFragmentUp$ItemClickListener {
    void ItemClick(int i);
}
