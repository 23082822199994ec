/*
 * Toggles a friend's checked flag in the fragment's primary adapter when a row of that list is
 * tapped.
 */
package com.ellaza.rainbowbus.invite;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * 第一组的好友列表触发Adapter，记录默认（第一组）的选择的状态 
 *
 */

class PrimaryFriendClickListener implements OnItemClickListener {

	final InviteFragment owner;
	
	PrimaryFriendClickListener(InviteFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemId turns the tapped position into a friend index by skipping header rows;
		// notifyDataSetChanged then redraws the check boxes.
		owner.primaryAdapter.toggleChecked((int) owner.primaryAdapter.getItemId(position));
		owner.primaryAdapter.notifyDataSetChanged();
	}
	
}
