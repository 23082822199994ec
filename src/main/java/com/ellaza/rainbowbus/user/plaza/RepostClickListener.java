/*
 * Re-post handler. It acts only when both the row flag and the item's browse_num equal "-1"
 * (ignoring case). It then selects the row and opens the fragment's own-post dialog with that
 * item; any other tap does nothing.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

class RepostClickListener implements View.OnClickListener {
	final PlazaAdapter2 adapter;

	private final String flag;
	private final int position;


	RepostClickListener(final PlazaAdapter2 adapter, final String flag, final int position) {
	    this.adapter = adapter;
	    this.flag = flag;
	    this.position = position;
    }

	@Override
    public void onClick(View v) {
		// The flag is checked first, so browse_num is read only for flagged rows.
		if (flag.equalsIgnoreCase("-1")
				&& adapter.fragment.plazaItems.get(position).getBrowse_num().equalsIgnoreCase("-1")) {
			adapter.fragment.selectedIndex = position;
			adapter.fragment.showOwnPostDialog("是否重新发布",
                    adapter.fragment.plazaItems.get(position));
        }
	}
}
