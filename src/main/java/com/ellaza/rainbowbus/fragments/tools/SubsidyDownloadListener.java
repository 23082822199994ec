package com.ellaza.rainbowbus.fragments.tools;

class SubsidyDownloadListener extends BrowserDownloadListener {
	SubsidyDownloadListener(FmSubsidyWebFragment fragment) {
		super(fragment.getActivity());
	}
}
