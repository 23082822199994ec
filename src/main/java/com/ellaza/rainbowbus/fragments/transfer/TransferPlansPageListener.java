/*
 * ViewPager listener for the plans view. It turns off scrolling of the base scroll view during any
 * drag or settle. Once the pager is idle, it turns scrolling back on, stamps viewPageScrollTime,
 * stores the page in viewpagerPosition and posts message 0 with that page 500 ms later.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

class TransferPlansPageListener implements
		OnPageChangeListener {
	final FmTransferPlansUp plansUp;

	TransferPlansPageListener(FmTransferPlansUp fragment) {
		plansUp = fragment;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Turned off first on every state change; only the idle branch turns it back on.
		plansUp.sv_base_view.setScrollEnable(false);
		switch (arg0) {
		case ViewPager.SCROLL_STATE_IDLE:
			plansUp.sv_base_view.setScrollEnable(true);
			plansUp.viewPageScrollTime = System.currentTimeMillis();
			final int position = plansUp.viewPager.getCurrentItem();// 得到当前选中的是那一个页面
			plansUp.viewpagerPosition = position;
			// 更新点点
			Message msg = Message.obtain();
			msg.what = 0;
			msg.arg1 = position;
			// The stamp above is set just before posting, so the receiver can tell whether a newer
			// scroll came in during the 500 ms delay.
			plansUp.handler.sendMessageDelayed(msg, 500);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageSelected(int arg0) {
	}
}
