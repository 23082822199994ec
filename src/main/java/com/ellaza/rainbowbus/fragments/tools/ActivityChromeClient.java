package com.ellaza.rainbowbus.fragments.tools;

class ActivityChromeClient extends ProgressChromeClient {
	ActivityChromeClient(FmActivityFragment fragment) {
		super(fragment.mProgressBarWeb);
	}
}
