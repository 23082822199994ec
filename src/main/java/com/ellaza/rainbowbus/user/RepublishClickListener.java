/*
 * Click handler on a row's send-status label that offers to publish a local post again.
 */
package com.ellaza.rainbowbus.user;

import android.view.View;

import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;

class RepublishClickListener implements View.OnClickListener {
	private final GetUserPlazaContend contend;
	private final int position;
	final PlazaListAdapter adapter;

	RepublishClickListener(final PlazaListAdapter adapter, final GetUserPlazaContend contend, final int position) {
		this.adapter = adapter;
		this.contend = contend;
		this.position = position;
	}

	@Override
	public void onClick(final View view) {
		// only a local post whose sending failed can be published again
		if (this.contend.getId().equalsIgnoreCase("-1") && this.contend.getBrowse_num().equalsIgnoreCase("-1")) {
			// selectedIndex is set before the dialog opens, so any action that reads it refers to
			// this row.
			this.adapter.owner.selectedIndex = position;
			this.adapter.owner.showItemActionDialog("是否重新发布", this.contend);
		}
	}
}
