/*
 * Scroll listener for the plan lists. When a list comes to rest and no finger drag is flagged, it
 * makes that list the fragment's current listView and calls checkListShowFrist.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.widget.AbsListView;

import com.ellaza.rainbowbus.adapter.TransferPlanAdapter.OnListViewScrollListener;
import com.ellaza.rainbowbus.widget.MTouchListView;

class ListViewScrollListener implements OnListViewScrollListener {

	final FmTransferPlansUp plansUp;

	ListViewScrollListener(FmTransferPlansUp fragment) {
		plansUp = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// ListViewTouchListener holds listViewIsMove true from press to release, so an idle
			// state during a touch is skipped here; its move handling calls checkListShowFrist
			// instead.
			if (!plansUp.listViewIsMove) {
				plansUp.listView = (MTouchListView) view;
				plansUp.checkListShowFrist();
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 0x1

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 0x2
			break;
		}
	}
}
