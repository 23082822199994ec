/*
 * Toggles a friend's checked flag in the fragment's secondary adapter when a row of that list is
 * tapped.
 */
package com.ellaza.rainbowbus.invite;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * 第二组的好友列表触发Adapter，记录默认（第二组）的选择的状态 
 *
 */

class SecondaryFriendClickListener implements OnItemClickListener {

	final InviteFragment owner;
	
	SecondaryFriendClickListener(InviteFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is first converted to a friend index by getItemId, then the list is redrawn
		// so the new check state shows.
		owner.secondaryAdapter.toggleChecked((int) owner.secondaryAdapter.getItemId(position));
		owner.secondaryAdapter.notifyDataSetChanged();
	}
	
}
