package com.ellaza.rainbowbus.user.center.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;

/**
 * The VIP page of a user who is not VIP yet: how many days of signing in remain until VIP.
 */
public class VipBuyFragment extends AbstractFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fragment_vip_buy);
		txtTitleCenter.setText("VIP特权");
		int continuationDay = mMainActivity.preferences.getInt("continuationDay", 1);
		((TextView) view.findViewById(R.id.txt_vip_sign_days)).setText("已连续登录" + continuationDay
				+ "天,还有" + (14 - continuationDay) + "天变身VIP.");
		return view;
	}
}
