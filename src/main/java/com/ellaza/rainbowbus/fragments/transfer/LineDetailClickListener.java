/*
 * Opens the plaza detail screen for one list row. On click it reads the row's GetUserPlazaContend
 * from the adapter's items at the position fixed at construction, then passes it to the activity
 * tagged as coming from line detail.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;

import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;

import java.util.HashMap;

class LineDetailClickListener implements View.OnClickListener{
	private final int position;
	final PlazaAdapter adapter;

	LineDetailClickListener(PlazaAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		GetUserPlazaContend gupc = (GetUserPlazaContend) adapter.items.get(position);
		HashMap<String, Object> tempobj = new HashMap<String, Object>();
		tempobj.put("gupc", gupc);
		tempobj.put("from", "lineDetail");
		adapter.fragment.activity.openPlazaDetail(tempobj);
	}
	
}
