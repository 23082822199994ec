/*
 * Pages the prebuilt views held in FmPreLocationSet.list. Each view is added to the container when
 * instantiated and removed when destroyed. The view itself serves as the page key, so
 * isViewFromObject compares by identity.
 */
package com.ellaza.rainbowbus.fragments;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class PreLocationPagerAdapter extends PagerAdapter {
	final FmPreLocationSet fragment;

	PreLocationPagerAdapter(FmPreLocationSet fmprelocationset) {
		this.fragment = fmprelocationset;
	}

	public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
		viewgroup.removeView((View) fragment.list.get(i));
	}

	public int getCount() {
		return fragment.list.size();
	}

	public Object instantiateItem(ViewGroup viewgroup, int i) {
		viewgroup.addView((View) fragment.list.get(i));
		return fragment.list.get(i);
	}

	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
}
