package com.ellaza.rainbowbus.fragments.tools;

class ActivityDownloadListener extends BrowserDownloadListener {
	ActivityDownloadListener(FmActivityFragment fragment) {
		super(fragment.getActivity());
	}
}
