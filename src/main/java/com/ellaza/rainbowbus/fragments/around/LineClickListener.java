package com.ellaza.rainbowbus.fragments.around;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ellaza.rainbowbus.util.AppUtils;

/**
 * A click on a line opens its detail; a click on its refresh button asks where its nearest bus
 * is, and the button turns until the answer arrives.
 */
class LineClickListener implements AdapterView.OnItemClickListener, View.OnClickListener {
	final FmNearFragmentUp fragment;

	LineClickListener(FmNearFragmentUp fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LineBean2 bean = (LineBean2) fragment.lineBeans.get(position);
		fragment.searchRouteByLineName(bean.fullName, AppUtils.getCityName(fragment.mMainActivity));
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		LineBean2 bean = (LineBean2) fragment.lineBeans.get(position);
		fragment.currentRealtimePosition = position;
		fragment.currentAnimationImg = (ImageView) v;
		RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(800);
		rotate.setRepeatCount(Animation.INFINITE);
		v.startAnimation(rotate);
		fragment.refreshRealTimeBusInfo(AppUtils.getCityName(fragment.mMainActivity), bean.fullName);
	}
}
