/*
 * Acts only on rows whose id and browse count are both "-1", the values PublishPlazaFragment gives
 * the item it builds locally. Such a click records the row as the fragment's selected position and
 * opens its showDeleteDialog with a republish prompt.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;

/**
 * 重新发布按钮点击事件
 * 
 */

class RepublishClickListener2 implements android.view.View.OnClickListener {
	final PlazaAdapter adapter;
	private final String id;
	private final int position;

	RepublishClickListener2(final PlazaAdapter adapter,
			final String id, final int position) {
		this.adapter = adapter;
		this.id = id;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		if (this.id.equalsIgnoreCase("-1")) {
			if (((GetUserPlazaContend) this.adapter.list.get(this.position))
			        .getBrowse_num().equalsIgnoreCase("-1")) {
				this.adapter.fragment.selectedPosition = this.position;
				this.adapter.fragment.showDeleteDialog(
				        "是否重新发布",
				        (GetUserPlazaContend) this.adapter.list
				                .get(this.position));

			}
		}
	}
}
