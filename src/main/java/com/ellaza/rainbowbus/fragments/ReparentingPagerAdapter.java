/*
 * Pages a ViewPager over the views in the search fragment's list2. Before adding each view, it
 * detaches the view from any previous parent, so a page can be shown again.
 */
package com.ellaza.rainbowbus.fragments;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class ReparentingPagerAdapter extends PagerAdapter {
	final FmSearch searchFragment;

	ReparentingPagerAdapter(FmSearch searchfragment) {
		searchFragment = searchfragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(searchFragment.list2.get(position));
	}

	@Override
	public int getCount() {
		return searchFragment.list2.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View child = searchFragment.list2.get(position);
		ViewGroup parent = (ViewGroup) child.getParent();

		if (parent != null) {
			// addView throws if the child still has a parent. removeAllViews clears every child of
			// that old parent, not only this one.
			parent.removeAllViews();
		}
		container.addView(child);
		return child;
	}

	@Override
	public boolean isViewFromObject(View v, Object k) {

		return v == k;
	}
}
