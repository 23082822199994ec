package com.ellaza.rainbowbus.subsidy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.rainbowbus.AbstractHomeFragment;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.user.FmUserLoginFragmentUp;

/**
 * 绑定手机: the home page shown while the user has no phone bound ("isuserbinding" false). It
 * leads to the phone login (and from there registration), or binds the present account's data
 * to a phone.
 */
public class MainFragment extends AbstractHomeFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fragment_binding_home);
		txtTitleCenter.setText("绑定手机");
		showMenuFooter();
		view.findViewById(R.id.btn_binding_login).setOnClickListener(this);
		view.findViewById(R.id.btn_binding_phone).setOnClickListener(this);
		return view;
	}

	/** 返回 leaves the page as the back key leaves a home tab; there is no page under it. */
	@Override
	public void onClickListenerBack() {
		onBackPress();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_binding_login:
			getMyFragmentManager().replaceFragment(new FmUserLoginFragmentUp(), 1, true);
			break;
		case R.id.btn_binding_phone:
			// PhoneBindingFragment sends the account's id with the code request and the binding.
			Bundle arguments = new Bundle();
			arguments.putString("userId", mMainActivity.preferences.getString("userId", ""));
			arguments.putString("email", mMainActivity.preferences.getString("email", ""));
			PhoneBindingFragment fragment = new PhoneBindingFragment();
			fragment.setArguments(arguments);
			getMyFragmentManager().replaceFragment(fragment, 1, true);
			break;
		}
	}
}
