/*
 * Opens the user login page on the back stack from the offer page, then dismisses the fragment's
 * dialog.
 */
package com.ellaza.rainbowbus.subsidy;

import android.view.View;
import android.view.View.OnClickListener;

import com.ellaza.rainbowbus.user.FmUserLoginFragment;

class LoginClickListener implements OnClickListener {
	final OfferPageFragment fragment;

	LoginClickListener(OfferPageFragment offerPageFragment) {
		fragment = offerPageFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getMyFragmentManager().replaceFragmentAddBackStack(
				new FmUserLoginFragment(), null);
		fragment.dialog.dismiss();
	}
}
