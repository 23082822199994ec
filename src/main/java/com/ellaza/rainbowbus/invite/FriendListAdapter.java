/*
 * Adapter for an invite list of social or contact friends. When some friends are already known to
 * the fragment's fid sets, it inserts two plain text header rows; otherwise it inserts one. It
 * maps list positions to friend indexes and keeps a parallel list of Boolean checked flags. The
 * click and check listeners change those flags, and the build methods turn them into "@" mention
 * strings.
 */
package com.ellaza.rainbowbus.invite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.util.AppUtils;
import com.umeng.socialize.bean.UMFriend;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表适配器 
 *
 */

class FriendListAdapter extends BaseAdapter {
	
	final InviteFragment owner;
	
	public FriendListAdapter(InviteFragment owner, List<UMFriend> friends, int listType) {
		super();
		this.owner = owner;
		this.friends = friends;
		this.listType = listType;
		resetChecked();
	}
	
	private List<UMFriend> friends;
	@SuppressWarnings("rawtypes") 
	List checked;
	/**
	 * Number of header rows before the current row. It is set as a side effect of getView and read
	 * by getFriend, so getFriend depends on the most recent getView call.
	 */
	private int headerCount = 0;
	// 列表类型：0 新浪微博好友，1 腾讯微博好友，2 通讯录联系人
	private int listType = 0;

	/**
	 * Returns the index plus one of the last friend whose fid is in the set for this list type.
	 * For example, if the matches are at indexes 0 and 1, the result is 2. It returns 0 when
	 * nothing matches or for contacts (type 2), which means no second header.
	 */
	private int getSectionIndex() {
		int section = 0;
		
		if (friends != null) {
			for (int i = 0; i < friends.size(); i++) {
				String fid = friends.get(i).getFid();
				if (listType == 0 && owner.existingFids != null) {
					if (owner.existingFids.contains(fid)) {
						section = i + 1;
					}
				}
				if (listType == 1 && owner.invitedFids != null) {
					if (owner.invitedFids.contains(fid)) {
						section = i + 1;
					}
				}
			}
		}
		
		return section;
	}
	
	public UMFriend getFriend(int position) {
		return friends.get(position - headerCount);
	}
	
	/**
	 * Calls friends.size(), so friends must not be null. Afterwards checked has exactly one false
	 * per friend.
	 */
	public void resetChecked() {
		checked = new ArrayList();
		checked.clear();
		for (int i = 0; i < friends.size(); i++) {
			checked.add(i, false);
		}
	}
	
	public int countChecked() {
		int count = 0;
		for (Object obj : checked) {
			if ((boolean) obj) count++;
		}
		return count;
	}
	
	/**
	 * The index is a friend index, not a list position. The click listeners convert positions with
	 * getItemId first.
	 */
	public void toggleChecked(int index) {
		Object boolObj = checked.get(index);
		boolean bool = (boolean) boolObj;
		bool = !bool;
		checked.set(index, bool);
	}
	
	@SuppressWarnings("rawtypes")
	public List getChecked() {
		return checked;
	}
	
	public String buildNamesString() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < checked.size(); i++) {
			boolean bool = (boolean) checked.get(i);
			if (bool) {
				String name = friends.get(i).getName();
				if (name.contains("(") && name.indexOf("(") > 0) {
					buffer.append("@" + name.substring(0, name.indexOf("(")) + " ");
				} else {
					buffer.append("@" + name + " ");
				}
			}
		}
		return buffer.toString();
	}
	
	public String buildFidsString() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < checked.size(); i++) {
			boolean bool = (boolean) checked.get(i);
			if (bool) buffer.append("@" + friends.get(i).getFid() + " ");
		}
		return buffer.toString();
	}
	
	@Override
	public int getCount() {
		// Adds one or two header rows to the friend count. For example, 5 friends with a section
		// of 2 give 7 rows.
		return getSectionIndex() == 0 ? friends.size() + 1 : friends.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		return getFriend(position);
	}

	/**
	 * Subtracts the headers above the position. With a section of 2, position 4 lies after the
	 * second header at 3, so it maps to 4 - 2 = 2.
	 */
	@Override
	public long getItemId(int position) {
		int startIndex = 1;
		int section = getSectionIndex();
		if (section != 0 && position > section + 1) startIndex++;
		return position - startIndex;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionIndex();
		View fieldView;
		int defPadding = AppUtils.dpToPx(owner.mMainActivity, 10.0F);
		
		// Layout with a section: position 0 is the first header, positions 1..section are matched
		// friends, section+1 is the second header, and the remaining friends follow it.
		if (section != 0) {
			if (position > section + 1) {
				headerCount = 2;
			} else {
				headerCount = 1;
			}
			if (position == 0) {
				fieldView = new TextView(owner.mMainActivity);
				fieldView.setPadding(defPadding, defPadding, defPadding, defPadding);
				((TextView) fieldView).setTextSize(16);
				((TextView) fieldView).setText("在彩虹公交好友");
				fieldView.setFocusable(true);
				return fieldView;
			} else {
				// Shifts section to the second header's position, so section 2 puts that header at
				// position 3.
				section += 1;
				if (position == section) {
					fieldView = new TextView(owner.mMainActivity);
					fieldView.setPadding(defPadding, defPadding, defPadding, defPadding);
					((TextView) fieldView).setTextSize(16);
					((TextView) fieldView).setText("可邀请好友");
					fieldView.setFocusable(true);
					return fieldView;
				}
			}
		} else {
			if (position == 0) {
				headerCount = 1;
				fieldView = new TextView(owner.mMainActivity);
				fieldView.setPadding(defPadding, defPadding, defPadding, defPadding);
				((TextView) fieldView).setTextSize(16);
				((TextView) fieldView).setText("可邀请好友");
				fieldView.setFocusable(true);
				return fieldView;
			}
		}
		
		FriendViewHolder holder;
		
		// Header rows are bare TextViews with no holder tag. Only a non-TextView recycled view can
		// be reused; otherwise the row layout is inflated again.
		if (convertView != null && !(convertView instanceof TextView)) {
			holder = (FriendViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(owner.mMainActivity).inflate(R.layout.list_friend_layout, null);
			holder = new FriendViewHolder(this, convertView);
			convertView.setTag(holder);
		}
		
		int offset = position - headerCount;
		
		UMFriend friend = friends.get(offset);
		String name = friend.getName();
		String avatarUrl = friend.getIcon();
		String fid = friend.getFid();
		
		holder.nameView.setText(name);
		
		if (!AppUtils.isEmpty(avatarUrl) && AppUtils.isUrl(avatarUrl)) {
			owner.mMainActivity.mImageFetcher.setLoadingImage(R.drawable.avatar_default);
			owner.mMainActivity.mImageFetcher.loadImage(avatarUrl, holder.avatarView);
		} else {
			holder.avatarView.setImageResource(R.drawable.avatar_default);
		}
		
		// Contact lists index contactPhones by the same offset, which depends on
		// ContactsLoadThread filling both lists in step.
		if (listType == 2) {
			holder.detailView.setText(owner.contactPhones.get(offset));
			holder.detailView.setVisibility(View.VISIBLE);
		}
		
		// Friends found in the matching fid set show the status view instead of a check box.
		// Contact lists leave both views untouched.
		if (listType == 0) {
			if (owner.existingFids != null && owner.existingFids.contains(fid)) {
				holder.statusView.setVisibility(View.VISIBLE);
				holder.statusView.setFocusable(true);
				holder.checkBox.setVisibility(View.GONE);
			} else {
				holder.statusView.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
			}
		} else if (listType == 1) {
			if (owner.invitedFids != null && owner.invitedFids.contains(fid)) {
				holder.statusView.setVisibility(View.VISIBLE);
				holder.statusView.setFocusable(true);
				holder.checkBox.setVisibility(View.GONE);
			} else {
				holder.statusView.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
			}
		}
		
		// The id is set before setChecked, so any listener fired by setChecked writes to this
		// row's offset.
		holder.checkBox.setId(offset);
		holder.checkBox.setChecked((Boolean) checked.get(offset));
		holder.checkBox.setOnCheckedChangeListener(new FriendCheckChangeListener(this));
		
		return convertView;
	}

}
