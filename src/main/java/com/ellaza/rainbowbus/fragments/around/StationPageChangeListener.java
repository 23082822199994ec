package com.ellaza.rainbowbus.fragments.around;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.ellaza.map.Annotation;
import com.ellaza.rainbowbus.R;

/**
 * Turning to a station's card selects its letter on the map and its dot under the cards.
 */
class StationPageChangeListener implements ViewPager.OnPageChangeListener {
	final FmNearStationFragmentUp fragment;

	StationPageChangeListener(FmNearStationFragmentUp fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.selectStation = position;
		if (fragment.annotationList != null) {
			for (int i = 0; i < fragment.annotationList.size(); i++) {
				Annotation annotation = (Annotation) fragment.annotationList.get(i);
				annotation.setSelected(i == position);
				annotation.showCallout(i == position);
			}
		}
		for (int i = 0; i < fragment.llDotList.getChildCount(); i++) {
			((ImageView) fragment.llDotList.getChildAt(i)).setImageResource(i == position ? R.drawable.dot_hover : R.drawable.dot);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
