package com.ellaza.rainbowbus.fragments.transfer;

/**
 * Called from each onStart once a listener is set; the fragment ignores the result.
 */
public interface FmTransferPlansFragment$OnInitCompleteListener {
	boolean onInitComplete();
}
