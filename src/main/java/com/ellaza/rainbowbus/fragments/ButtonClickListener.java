package com.ellaza.rainbowbus.fragments;

import android.view.View;

import com.ellaza.rainbowbus.R;

/**
 * Routes clicks from the back button, the four tabs and the centre circle to the current pages
 * (常用, 换乘, 我的, 附近 and the compass). Other ids are ignored.
 */
class ButtonClickListener implements View.OnClickListener {

	final BaseFragment fragment;

	ButtonClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			// Does nothing when the back stack is empty.
			fragment.popBackStack();
			break;
		case R.id.tab_one:
			fragment.activity.mFragmentManager.addFragmentOfTools();
			break;
		case R.id.tab_two:
			fragment.activity.mFragmentManager.addFragmentOfTransfer();
			break;
		case R.id.tab_three:
			fragment.activity.mFragmentManager.addFragmentOwner();
			break;
		case R.id.tab_four:
			fragment.activity.mFragmentManager.addFragmentOfNearUp(null);
			break;
		case R.id.img_circle:
			fragment.activity.mFragmentManager.addFragmentOfCompassFragment();
			break;
		default:
			break;
		}
	}
}
