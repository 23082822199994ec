package com.ellaza.rainbowbus.fragments.tools;

/**
 * Opens the links of the subsidy page in the page itself.
 */
class SubsidyWebViewClient extends ActivityWebViewClient {
	SubsidyWebViewClient(FmSubsidyWebFragment fragment) {
		super(fragment);
	}
}
