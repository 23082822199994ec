/*
 * Caches the child views of one inflated friend row. The adapter stores it as the row's tag and
 * rebinds recycled rows through it without repeated view lookups.
 */
package com.ellaza.rainbowbus.invite;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;

/**
 * 好友列表条目的持有者 
 *
 */

class FriendViewHolder {
	
	final FriendListAdapter adapter;
	
	public FriendViewHolder(FriendListAdapter adapter, View convertView) {
		this.adapter = adapter;
		nameView = (TextView) convertView.findViewById(R.id.invite_friend_name);
		detailView = (TextView) convertView.findViewById(R.id.invite_friend_extra);
		avatarView = (ImageView) convertView.findViewById(R.id.invite_avatar_view);
		checkBox = (CheckBox) convertView.findViewById(R.id.invite_check_box);
		statusView = convertView.findViewById(R.id.invite_status_layout);
	}
	
	TextView nameView;
	TextView detailView;
	ImageView avatarView;
	CheckBox checkBox;
	/**
	 * Status area that the adapter shows in place of the check box for friends already in the
	 * fragment's fid sets.
	 */
	View statusView;

}
