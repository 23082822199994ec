/*
 * Click handler for the login dialog's button: it opens FmUserLoginFragment on the back stack with
 * no arguments, then dismisses owner.dialog.
 */
package com.ellaza.rainbowbus.subsidy;

import android.view.View;

import com.ellaza.rainbowbus.user.FmUserLoginFragment;

class LoginDialogClickListener implements View.OnClickListener {

    final SubsidyFragment owner;

    LoginDialogClickListener(SubsidyFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.getMyFragmentManager().replaceFragmentAddBackStack(
                new FmUserLoginFragment(), null);
        owner.dialog.dismiss();
    }

}
