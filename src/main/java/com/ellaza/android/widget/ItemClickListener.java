/*
 * Click listener bound to one list position; on click it calls the list's item click listener, if
 * set, with the clicked view and its id.
 */
package com.ellaza.android.widget;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

	private MListView listView;
	private int position;

	public ItemClickListener(MListView listView, int position) {
		this.listView = listView;
		this.position = position;
	}

	public void onClick(View view) {
		if (listView.getOnItemClickListener() != null)
			listView.getOnItemClickListener().onItemClick(listView, view, position, view.getId());
	}
}
