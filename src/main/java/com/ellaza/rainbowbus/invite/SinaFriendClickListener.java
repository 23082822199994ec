/*
 * Toggles a friend's checked flag in the Sina adapter when a row is tapped, then redraws the list.
 */
package com.ellaza.rainbowbus.invite;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * 好友列表触发Adapter，记录选择的状态 
 *
 */

class SinaFriendClickListener implements OnItemClickListener {

	final InviteFragment owner;
	
	SinaFriendClickListener(InviteFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemId skips the one or two header rows, so the toggle hits the friend index rather
		// than the raw position.
		owner.sinaAdapter.toggleChecked((int) owner.sinaAdapter.getItemId(position));
		owner.sinaAdapter.notifyDataSetChanged();
	}
	
}
