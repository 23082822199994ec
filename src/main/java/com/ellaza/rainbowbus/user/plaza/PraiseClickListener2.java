/*
 * Handles the like button of a plaza row. A like is sent only when the item's isPraise is not
 * "true" and queryPraise does not report it as already liked; in both other cases a toast is
 * shown. After sending, the row's count and icon are updated in place and the item is marked, so a
 * second tap only shows the toast.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.util.AppUtils;

class PraiseClickListener2 implements View.OnClickListener {
	final PlazaAdapter2 adapter;

	private final int position;
	private final CommentViewHolder holder;


	PraiseClickListener2(final PlazaAdapter2 adapter, final int position, final CommentViewHolder holder) {
	    this.adapter = adapter;
	    this.position = position;
	    this.holder = holder;
    }

	@Override
    public void onClick(View v) {
		// selectedIndex is set first, before queryPraise and sendComment run.
		adapter.fragment.selectedIndex = position;
		if (!adapter.fragment.plazaItems.get(position).getIsPraise().equalsIgnoreCase("true")) {
			if (adapter.fragment.queryPraise().equalsIgnoreCase("已赞")) {
                AppUtils.showToast(adapter.fragment.mMainActivity, "已赞", Toast.LENGTH_LONG);
            } else {
				adapter.fragment.sendComment(0, "赞");
				// The displayed count is the stored zn plus one, and zn itself is left unchanged;
				// for example, zn 4 displays 5.
				holder.likeText.setText(String
						.valueOf(adapter.fragment.plazaItems.get(position).getZn() + 1));
				holder.praiseIcon.setBackgroundResource(R.drawable.like_page_collected0);
				adapter.fragment.plazaItems.get(position).setIsPraise("true");
				MapMobclickAgent.onEvent(adapter.fragment.mMainActivity,"SQUARE","广场-赞");
			}
        } else {
            AppUtils.showToast(adapter.fragment.mMainActivity, "已赞", Toast.LENGTH_LONG);
        }
    }
}
