package com.ellaza.rainbowbus.fragments.around;

/**
 * Opens the detail of a line picked in the list under the place-type bar, as a click in the line
 * drawer does.
 */
class DetailItemClickListener2 extends LineClickListener {
	DetailItemClickListener2(FmNearFragmentUp fragment) {
		super(fragment);
	}
}
