package com.ellaza.rainbowbus.fragments.tools;

class SubsidyChromeClient extends ProgressChromeClient {
	SubsidyChromeClient(FmSubsidyWebFragment fragment) {
		super(fragment.mProgressBarWeb);
	}
}
