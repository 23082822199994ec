package com.ellaza.rainbowbus.fragments;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager over a fixed list of prebuilt views. Each page object is the view itself, which
 * isViewFromObject relies on.
 */
class LineSearchPagerAdapter extends PagerAdapter {
    final FmLineAndStaionSearch fragment;

    LineSearchPagerAdapter(FmLineAndStaionSearch fragment) {
        this.fragment = fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views are only detached, never rebuilt, so the same instance is added back later.
        container.removeView((View) this.fragment.list.get(position));
    }

    @Override
    public int getCount() {
        return this.fragment.list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) this.fragment.list.get(position));
        return this.fragment.list.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
