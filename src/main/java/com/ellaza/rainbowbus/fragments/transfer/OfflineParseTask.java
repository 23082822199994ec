package com.ellaza.rainbowbus.fragments.transfer;

import com.ellaza.rainbowbus.db.OffLineTransferBean;
import com.ellaza.rainbowbus.parsehandler.PhTransferPlansParserHandler;

/**
 * Parses a stored offline result into the plans of FmTransferPlansFragment and binds them.
 */
class OfflineParseTask implements Runnable {

	final FmTransferPlansFragment fragment;
	private final OffLineTransferBean transferBean;

	OfflineParseTask(FmTransferPlansFragment fragment, OffLineTransferBean transferBean) {
		this.fragment = fragment;
		this.transferBean = transferBean;
	}

	@Override
	public void run() {
		fragment.mData = PhTransferPlansParserHandler.transferPlansParserHandler(
				transferBean.getResultInfo(), transferBean.getCityName());
		fragment.bindData();
	}
}
