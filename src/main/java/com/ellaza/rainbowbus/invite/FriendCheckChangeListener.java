/*
 * Copies a row check box's state into the adapter's checked flags and refreshes the title button
 * to show the selected count, for example 邀请(3).
 */
package com.ellaza.rainbowbus.invite;

import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
 * 好友列表CheckBox条目的选择状态触发Adapter 
 *
 */

class FriendCheckChangeListener implements OnCheckedChangeListener {
	
	final FriendListAdapter owner;
	
	FriendCheckChangeListener(FriendListAdapter adapter) {
		this.owner = adapter;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		// The adapter sets each check box's id to its friend index, so the id addresses the
		// checked list directly.
		owner.checked.set(id, isChecked);
		// The button text is the same in both branches. Only the colour changes, depending on
		// whether any friend is selected.
		if (owner.countChecked() == 0) {
			owner.owner.btnTitleRight.setTextColor(Color.parseColor("#FFFFFF"));
			owner.owner.btnTitleRight.setText("邀请(" + owner.countChecked() + ")");
		} else {
			owner.owner.btnTitleRight.setTextColor(Color.parseColor("#FF665a"));
			owner.owner.btnTitleRight.setText("邀请(" + owner.countChecked() + ")");
		}
	}

}
