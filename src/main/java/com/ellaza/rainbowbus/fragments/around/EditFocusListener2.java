package com.ellaza.rainbowbus.fragments.around;

/**
 * The list tab's search field: focusing it opens the search screen.
 */
class EditFocusListener2 extends EditFocusListener {
	EditFocusListener2(FmNearFragmentUp fragment) {
		super(fragment);
	}
}
