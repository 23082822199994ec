package com.ellaza.rainbowbus.user.center.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.invite.InviteFragment;

/**
 * The VIP page of a user who is not VIP yet: the two ways to become one, signing in 14 days in a
 * row or inviting friends.
 */
public class VipBuyFragment extends AbstractFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fragment_vip_buy);
		txtTitleCenter.setText("VIP特权");
		int continuationDay = mMainActivity.preferences.getInt("continuationDay", 1);
		((TextView) view.findViewById(R.id.txt_vip_sign_days)).setText("已连续登录" + continuationDay
				+ "天,还有" + (14 - continuationDay) + "天变身VIP.");
		view.findViewById(R.id.btn_vip_invite).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_vip_invite) {
			getMyFragmentManager().replaceFragmentAddBackStack(new InviteFragment(), null);
		}
	}
}
