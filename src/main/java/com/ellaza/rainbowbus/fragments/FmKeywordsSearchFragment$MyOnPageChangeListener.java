package com.ellaza.rainbowbus.fragments;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Keeps the tab indicator under the pager. Page n sits at x = n * item_width.
 */
public class FmKeywordsSearchFragment$MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	public FmKeywordsSearchFragment$MyOnPageChangeListener (final FmKeywordsSearchFragment fragment) {
		this.fragment = fragment;
	}

	final FmKeywordsSearchFragment fragment;

	/**
	 * 1代表正在拖动,2代表自动滑向目标页,0代表空闲
	 */
	public void onPageScrollStateChanged(int arg0) {
		// While dragging, onPageScrolled tracks the finger. Settling stops tracking, and if the
		// pager stays on the same page the indicator snaps back to that slot.
		if (arg0 == 1) {
			fragment.isEnd = false;

		} else if (arg0 == 2) {
			fragment.isEnd = true;
			fragment.beginPosition = fragment.currentFragmentIndex
					* fragment.item_width;
			// 排除去按钮点击导致的页面平移
			if (fragment.pager.getCurrentItem() == fragment.currentFragmentIndex) {
				fragment.mImageView.clearAnimation();
				Animation animation = new TranslateAnimation(
						fragment.endPosition,
						fragment.currentFragmentIndex * fragment.item_width,
						0, 0);
				animation.setFillAfter(true);
				animation.setDuration(1);
				fragment.mImageView.startAnimation(animation);
				fragment.mHorizontalScrollView
						.invalidate();
				fragment.endPosition = fragment.currentFragmentIndex
						* fragment.item_width;
			}
		}
	}

	// arg0 : page index
	// arg1 :页面的偏移百分比0~1.0 ，
	// arg2 ：页面偏移的距离
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// 执行页面平移效果
		if (!fragment.isEnd) {
			// With item_width 540, page 0 dragged to offset 0.3 gives 162. From page 1 at offset
			// 0.7 toward page 0, it gives 540-162=378.
			if (fragment.currentFragmentIndex == arg0) {
				fragment.endPosition = fragment.item_width
						* fragment.currentFragmentIndex
						+ (int) (fragment.item_width * arg1);
			}
			if (fragment.currentFragmentIndex == arg0 + 1) {
				fragment.endPosition = fragment.item_width
						* fragment.currentFragmentIndex
						- (int) (fragment.item_width * (1 - arg1));
			}
			Animation animation = new TranslateAnimation(
					fragment.beginPosition, fragment.endPosition, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(0);
			fragment.mImageView.startAnimation(animation);
			fragment.mHorizontalScrollView.invalidate();
			// Each zero-length animation starts where the previous one ended.
			fragment.beginPosition = fragment.endPosition;
		}
	}

	// arg0 : page index
	public void onPageSelected(int arg0) {
		// 设置数据动画效果，根据点选的导航设置更新底层的数据
		fragment.currentPage = arg0;
		fragment.setTitleBarStateByPosition(arg0);
		// 切换页面刷新数据
		BaseFragment baseFragment = (BaseFragment) fragment.fragments
				.get(arg0);
		Animation animation = null;

		// 前页面发生变化，数据一定会发生变化，需要通知子页面刷新数据
		if (fragment.edit_keywords.getText().toString() == null
				|| fragment.edit_keywords.getText().toString()
						.equals("")) {
			if (fragment.edit_keywords.getText()
					.toString().equals("")) {
				if (arg0 == 0) {
					baseFragment
							.refreshPageData(
									arg0,
									fragment.edit_keywords
											.getText()
											.toString(), null);
				}  else if (arg0 == 1) {
					baseFragment
							.refreshPageData(
									arg0,
									fragment.edit_keywords
											.getText()
											.toString(), null);
				}
			}
		} else {
			if (arg0 == 0) {
				baseFragment.refreshPageData(arg0, fragment.edit_keywords.getText().toString(), fragment.search_data1);
			}  else if (arg0 == 1) {
				baseFragment.refreshPageData(arg0, fragment.edit_keywords.getText().toString(), fragment.search_data2);
			} 
		}
		// With an empty keyword the page refreshes with null data; otherwise it gets its cached
		// list. The indicator then snaps to the selected slot, which also becomes the next start.
		animation = new TranslateAnimation(fragment.endPosition,
				fragment.item_width * (arg0), 0, 0);
		fragment.beginPosition = fragment.item_width * (arg0);
		fragment.currentFragmentIndex = arg0;
		if (animation != null) {
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(0);
			fragment.mImageView.startAnimation(animation);// 开始动画
			fragment.mHorizontalScrollView
					.smoothScrollTo(
							(fragment.currentFragmentIndex - 1)
									* fragment.item_width,
							0);
		}
	}
}
