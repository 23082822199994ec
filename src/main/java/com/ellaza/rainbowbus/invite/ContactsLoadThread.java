/*
 * Reads the device's phone contacts on a background thread and fills the owning fragment's name,
 * phone and friend lists. Each row with a non-empty number adds one entry to all three lists, so
 * one index names the same contact in each list. The adapter relies on this when it looks up a
 * contact's phone by row.
 */
package com.ellaza.rainbowbus.invite;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.umeng.socialize.bean.UMFriend;

/**
 * 联系人数据加载线程 
 *
 */

class ContactsLoadThread extends Thread {
	
	final InviteFragment owner;
	
	ContactsLoadThread(InviteFragment owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// Columns are read by position from the fragment's projection: column 0 is used as the
		// name, column 1 as the number.
		Cursor cursor = owner.mMainActivity.getContentResolver().query(Phone.CONTENT_URI, InviteFragment.PHONE_PROJECTION, null, null, null); 
        if (cursor != null) {
        	while (cursor.moveToNext()) {
        		String phone = cursor.getString(1);
        		// Rows with a null or empty number are skipped entirely, so they add nothing to
        		// any of the three lists.
        		if (!TextUtils.isEmpty(phone)) {
        			String name = cursor.getString(0);
                	Long photoId = cursor.getLong(3);
                	owner.contactNames.add(name);
                	owner.contactPhones.add(phone);
                	UMFriend friend = new UMFriend();
                	friend.setName(name);
                	owner.contactFriends.add(friend);
        		}
         	}
        	cursor.close();
        }
        
        // Message 2 is only sent to the fragment's handler when at least one contact was added. An
        // empty address book posts nothing.
        if (owner.contactFriends != null && owner.contactFriends.size() != 0) {
            owner.handler.sendEmptyMessage(2);
        }
	}
	
}
