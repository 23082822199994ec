/*
 * Restores the right-hand compound drawable of the fragment's title view to comm_list_down_btn_n
 * when its popup is dismissed.
 */
package com.ellaza.rainbowbus.user;

import android.widget.PopupWindow;

import com.ellaza.rainbowbus.R;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
	final PlazaFragment owner;

	PopupDismissListener2(final PlazaFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		this.owner.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_list_down_btn_n, 0);
	}
}
