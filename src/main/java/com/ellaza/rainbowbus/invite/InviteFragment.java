package com.ellaza.rainbowbus.invite;

import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UMFriend;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 邀请好友: picks friends from the phone's contacts or from the Sina or Tencent Weibo friends
 * and invites them: weibo friends in a post that names them, contacts by SMS. The weibo list on
 * screen is the first group (primaryAdapter; sinaAdapter keeps the Sina one), the contacts the
 * second (secondaryAdapter).
 */
public class InviteFragment extends AbstractFragment implements View.OnClickListener {

	static final String[] PHONE_PROJECTION = { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID, Phone.PHOTO_ID };

	List<String> contactNames = new ArrayList<String>();
	List<String> contactPhones = new ArrayList<String>();
	List<UMFriend> contactFriends = new ArrayList<UMFriend>();
	List sinaFriends, tencentFriends;
	/** Weibo friends who already use the app, and those already invited. */
	Set<String> existingFids, invitedFids;
	FriendListAdapter primaryAdapter, secondaryAdapter, sinaAdapter;
	/** The weibo account's uid, once signed in. */
	String userId;
	Handler handler = new Handler(new ContactsLoadedCallback(this));

	private ListView friendList;
	private int listType = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fragment_invite);
		txtTitleCenter.setText("邀请好友");
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("邀请(0)");
		btnTitleRight.setOnClickListener(this);
		friendList = (ListView) view.findViewById(R.id.lv_invite_friends);
		view.findViewById(R.id.btn_invite_contacts).setOnClickListener(this);
		view.findViewById(R.id.btn_invite_sina).setOnClickListener(this);
		view.findViewById(R.id.btn_invite_tencent).setOnClickListener(this);
		new ContactsLoadThread(this).start();
		return view;
	}

	/** Shows a list: 0 Sina friends, 1 Tencent friends, 2 contacts. */
	final void showFriends(List friends, int type) {
		dissProgressDialog();
		listType = type;
		if (type == 0) {
			sinaAdapter = new FriendListAdapter(this, friends, 0);
			primaryAdapter = sinaAdapter;
			friendList.setOnItemClickListener(new SinaFriendClickListener(this));
		} else if (type == 1) {
			primaryAdapter = new FriendListAdapter(this, friends, 1);
			friendList.setOnItemClickListener(new PrimaryFriendClickListener(this));
		} else {
			secondaryAdapter = new FriendListAdapter(this, friends, 2);
			friendList.setOnItemClickListener(new SecondaryFriendClickListener(this));
		}
		friendList.setAdapter(type == 2 ? secondaryAdapter : primaryAdapter);
		btnTitleRight.setText("邀请(0)");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_invite_contacts:
			showFriends(contactFriends, 2);
			break;
		case R.id.btn_invite_sina:
			if (sinaFriends != null) {
				showFriends(sinaFriends, 0);
			} else {
				mMainActivity.mController.getPlatformInfo(mMainActivity, SHARE_MEDIA.SINA, new SinaAuthDataListener(this));
			}
			break;
		case R.id.btn_invite_tencent:
			if (tencentFriends != null) {
				showFriends(tencentFriends, 1);
			} else {
				mMainActivity.mController.getPlatformInfo(mMainActivity, SHARE_MEDIA.TENCENT, new TencentAuthDataListener(this));
			}
			break;
		case R.id.btnTitleRight:
			invite();
			break;
		}
	}

	private void invite() {
		FriendListAdapter adapter = listType == 2 ? secondaryAdapter : primaryAdapter;
		if (adapter == null || adapter.countChecked() == 0) {
			baseToast(getActivity(), "请选择要邀请的好友", Toast.LENGTH_SHORT);
			return;
		}
		String text = "我在用" + getString(R.string.app_name) + "，查公交、换乘都很方便，快来一起用吧：http://invite.example/"
				+ mMainActivity.preferences.getString("userId", "");
		if (listType == 2) {
			mMainActivity.mController.setShareContent(text);
			mMainActivity.mController.postShare(mMainActivity, SHARE_MEDIA.SMS, new SecondaryShareResultListener(this));
		} else {
			mMainActivity.mController.setShareContent(adapter.buildNamesString() + text);
			mMainActivity.mController.postShare(mMainActivity, listType == 0 ? SHARE_MEDIA.SINA : SHARE_MEDIA.TENCENT,
					new PrimaryShareResultListener(this));
		}
	}
}
