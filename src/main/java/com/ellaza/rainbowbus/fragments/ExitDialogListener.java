/*
 * Click listener for a dialog button: it dismisses its dialog and then ends the whole process with
 * System.exit(0), so no later lifecycle callbacks run.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;
import android.view.View.OnClickListener;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class ExitDialogListener implements OnClickListener {
	final FmSearchSuggestFragment fragment;
	private final CustomProgressDialog dialog;

	ExitDialogListener(FmSearchSuggestFragment fragment, CustomProgressDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		dialog.dismiss();
		System.exit(0);
	}
}
