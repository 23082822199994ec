/*
 * Click handler that only dismisses the CustomProgressDialog passed to its constructor, so the
 * dialog it is attached to closes without any request being made.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class CancelClickListener implements android.view.View.OnClickListener {
	final PlazaFragment2 fragment;
	private final CustomProgressDialog dialog;

	CancelClickListener(PlazaFragment2 fragment,
			CustomProgressDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
