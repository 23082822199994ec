/*
 * Resets the settings button to its manager icon, closes the owner's action popup and then plays
 * the owner's menu animation, in that order.
 */
package com.ellaza.rainbowbus.user;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.ellaza.rainbowbus.R;

class PopupButtonClickListener implements OnClickListener {
	final PlazaFragment owner;
	/**参数设置按钮*/
	private final ImageButton button;
	
	PopupButtonClickListener(PlazaFragment owner, ImageButton button) {
		this.owner = owner;
		this.button = button;
	}

	@Override
	public void onClick(View source) {
		button.setBackgroundResource(R.drawable.boardcast_center_user_center_manager);
		owner.actionPopup.dismiss();
		owner.animateMenu();
	}
}
