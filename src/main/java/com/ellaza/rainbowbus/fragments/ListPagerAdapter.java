/*
 * Pages a ViewPager over the views prebuilt in the search fragment's list1. Each page's key is the
 * view itself: instantiating a page adds the view to the container, and destroying it removes the
 * view.
 */
package com.ellaza.rainbowbus.fragments;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class ListPagerAdapter extends PagerAdapter{
	final FmSearch searchFragment;
	ListPagerAdapter(FmSearch searchfragment) {
		searchFragment = searchfragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(searchFragment.list1.get(position));
	}

	@Override
	public int getCount() {
		return searchFragment.list1.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(searchFragment.list1.get(position));
		return searchFragment.list1.get(position);
	}

	@Override
	public boolean isViewFromObject(View v, Object k) {

		// Identity comparison works because instantiateItem returns the page view itself as the
		// key.
		return v == k;
	}
}
