package com.ellaza.rainbowbus.fragments.around;

/**
 * The lines of the chosen station in the list under the place-type bar.
 */
class DetailAdapter2 extends LineAdapter {

	DetailAdapter2(FmNearFragmentUp fragment) {
		super(fragment);
	}
}
