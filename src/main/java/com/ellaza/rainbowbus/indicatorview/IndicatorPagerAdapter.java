/*
 * Serves a fixed list of page Views to a ViewPager, with each view acting as its own key.
 * instantiateItem adds the view at that position to the pager and returns it. isViewFromObject
 * matches by identity, and destroyItem removes the view at that position.
 */
package com.ellaza.rainbowbus.indicatorview;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class IndicatorPagerAdapter extends PagerAdapter {
	final ViewPagerIndicatorView indicatorView;

	private List pages = new ArrayList();

	public IndicatorPagerAdapter(ViewPagerIndicatorView indicatorView,
			List pages_) {
		this.indicatorView = indicatorView;
		pages = pages_;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		((ViewPager) collection).addView((View) pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		return container == object;
	}
}
