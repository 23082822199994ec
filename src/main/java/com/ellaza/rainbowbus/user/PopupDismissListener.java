/*
 * Runs whenever the popup closes, whatever closed it, and resets the button background to the
 * arrow-down icon.
 */
package com.ellaza.rainbowbus.user;

import android.widget.ImageButton;
import android.widget.PopupWindow.OnDismissListener;

import com.ellaza.rainbowbus.R;

class PopupDismissListener implements OnDismissListener {
	final PlazaFragment owner;
	private final ImageButton button;
	
	PopupDismissListener(PlazaFragment owner, ImageButton button) {
		this.owner = owner;
		this.button = button;
	}

	@Override
	public void onDismiss() {
		button.setBackgroundResource(R.drawable.boardcast_center_user_center_arrow_down);
	}
}
