/*
 * Click listener for a dialog button: it dismisses the progress dialog it was built with and then
 * navigates the fragment back one step.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;
import android.view.View.OnClickListener;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class BackDialogListener implements OnClickListener {
	final FmSearchSuggestFragment fragment;
	private final CustomProgressDialog dia;

	BackDialogListener(FmSearchSuggestFragment fragment, CustomProgressDialog dialog) {
		this.fragment = fragment;
		this.dia = dialog;
	}

	@Override
	public void onClick(View v) {
		
		dia.dismiss();
		fragment.goBack();
	}
}
