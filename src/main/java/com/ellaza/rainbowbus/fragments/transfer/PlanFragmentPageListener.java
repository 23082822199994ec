/*
 * ViewPager listener that stamps viewPageScrollTime on every scroll state change. When the pager
 * goes idle, it posts message 0 with the current page to the fragment's handler, 200 ms later. The
 * handler compares the stamp so that a newer scroll overtakes the pending message.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

class PlanFragmentPageListener implements
		OnPageChangeListener {
	final FmTransferPlansUpFragment planFragment;

	PlanFragmentPageListener(FmTransferPlansUpFragment fragment) {
		planFragment = fragment;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Stamped before the switch, so dragging and settling also count as recent scroll
		// activity.
		planFragment.viewPageScrollTime = System.currentTimeMillis();
		switch (arg0) {
		case ViewPager.SCROLL_STATE_DRAGGING:
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			// The page is read from the pager at idle, since onPageSelected is left empty.
			final int position = planFragment.viewPager.getCurrentItem();// 得到当前选中的是那一个页面
			// 更新点点
			Message msg = Message.obtain();
			msg.what = 0;
			msg.arg1 = position;
			planFragment.handler.sendMessageDelayed(msg, 200);

			break;
		default:
			break;
		}
	}

	@Override
	public void onPageSelected(int arg0) {
	}
}
