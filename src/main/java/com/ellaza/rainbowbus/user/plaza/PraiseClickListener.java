/*
 * Handles a tap on a row's praise bar. If the row's flag is "true", or the fragment's praise state
 * equals a fixed label, it only shows a toast. Otherwise it submits a praise through
 * submitComment, updates the row's count and icon at once, marks the row as praised and logs an
 * event.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.util.AppUtils;

class PraiseClickListener implements View.OnClickListener {
	final PlazaAdapter adapter;
	private final int position;
	private final PlazaViewHolder holder;

	PraiseClickListener(PlazaAdapter adapter, int position,
			PlazaViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		adapter.fragment.selectedPosition = position;
		if (((GetUserPlazaContend) adapter.list.get(position))
				.getIsPraise().equalsIgnoreCase("true")
				|| adapter.fragment.getPraiseState().equalsIgnoreCase(
						"\u5DF2\u8D5E")) {
			AppUtils.showToast(adapter.fragment.mMainActivity, "\u5DF2\u8D5E", Toast.LENGTH_LONG);
			return;
		} else {
			adapter.fragment.submitComment(0, "\u8D5E", adapter.list);
			// The shown count is getZn() plus one, while the stored count stays unchanged; for
			// example, 4 shows 5, and a rebind before new data arrives shows 4 again.
			holder.praiseCountView
					.setText(String
							.valueOf(((GetUserPlazaContend) adapter.list.get(position))
									.getZn() + 1));
			holder.praiseIcon.setBackgroundResource(R.drawable.ic_praise_red_solid);
			((GetUserPlazaContend) adapter.list.get(position))
					.setIsPraise("true");
			MapMobclickAgent.onEvent(adapter.fragment.mMainActivity,
					"SQUARE", "\u5E7F\u573A-\u8D5E");
			return;
		}

	}
}
