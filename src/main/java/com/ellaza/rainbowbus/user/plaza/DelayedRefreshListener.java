/*
 * Click handler that stores the tapped row as the fragment's selectedIndex, then posts message 0
 * to the fragment's uiHandler after 100 ms.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

class DelayedRefreshListener implements View.OnClickListener {
	final PlazaAdapter2 adapter;

	private final int position;


	DelayedRefreshListener(final PlazaAdapter2 adapter, final int position) {
	    this.adapter = adapter;
	    this.position = position;
    }

	@Override
    public void onClick(View v) {
		adapter.fragment.selectedIndex = position;
		adapter.fragment.uiHandler.sendEmptyMessageDelayed(0, 100);
    }
}
