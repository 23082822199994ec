/*
 * Pages a list of POI lists, one ListView per page, each backed by its own SubwayPoiAdapter; page
 * 0 is labelled as history and other pages as collections. The fragment is the touch, item-click
 * and footer-click listener on every page. adapters, listViews and footViews are indexed like
 * pages, and notifyDataSetChanged uses them to refresh each page and strip footers from pages that
 * have become empty.
 */
package com.ellaza.rainbowbus.fragments;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SubwayPoiPagerAdapter extends PagerAdapter {

    private List adapters = new ArrayList();
    private List pages;
    private List listViews = new ArrayList();
    private List footViews = new ArrayList();

    final FmSubwayPoiSearch search;

    public SubwayPoiPagerAdapter(FmSubwayPoiSearch fragment, List pages) {
        search = fragment;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
            Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ListView listView = new ListView(search.mMainActivity);
        listView
                .setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        View footView = LayoutInflater.from(search.mMainActivity).inflate(
                R.layout.view_clean_history, null);

        List item = (List) pages.get(position);

        SubwayPoiAdapter adapter = new SubwayPoiAdapter(search, item);

        // add(position, …) inserts at that index, so pages must be instantiated in index order
        // from 0 for the three lists to stay aligned with pages.
        adapters.add(position, adapter);

        listViews.add(position, listView);

        footViews.add(position, footView);

        listView.setAdapter(adapter);

        // The clear footer is added only when the page has items; its label picks history for page
        // 0 and collections otherwise.
        if (null != item && item.size() != 0) {
            TextView tv_clear = (TextView) footView
                    .findViewById(R.id.textview_clear_all);
            if (position == 0) {
                tv_clear.setText("清除历史记录");
            } else {
                tv_clear.setText("清除收藏记录");
            }
            listView.addFooterView(footView);
        } else {
            listView.removeFooterView(footView);
        }

        footView.setId(1);
        listView.setOnTouchListener(search);
        footView.setOnClickListener(search);
        listView.setOnItemClickListener(search);
        container.addView(listView);
        return listView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (Iterator iterator = adapters.iterator(); iterator.hasNext();) {

            ((SubwayPoiAdapter) iterator.next()).notifyDataSetChanged();
        }

        // This pass only removes footers; a footer is added only in instantiateItem. It assumes
        // every page has already been instantiated, since it indexes listViews and footViews by
        // page.
        for (int i = 0; i < pages.size(); i++) {
            List list = (List) pages.get(i);
            ListView listView = (ListView) listViews.get(i);
            View view = (View) footViews.get(i);
            if (list.size() == 0) {
                if (listView.getFooterViewsCount() != 0) {
                    listView.removeFooterView(view);
                }
            }
        }

    }
}
