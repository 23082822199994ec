/*
 * Shows the soft keyboard when the fragment's content input is touched while empty; returning
 * false lets the EditText still handle the touch.
 */
package com.ellaza.rainbowbus.user;

import android.view.MotionEvent;
import android.view.View;

class EditTextTouchListener implements View.OnTouchListener {
	final PlazaFragment owner;

	EditTextTouchListener(final PlazaFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		if (this.owner.contentInput.getText().toString().equalsIgnoreCase("")) {
			this.owner.showKeyboard(this.owner.contentInput);
		}
		return false;
	}
}
