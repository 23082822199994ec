/*
 * Runs a subway POI search on every text change: non-empty text loads POIs matching the text in
 * the fragment's city into searchSubwayPoiList and switches from the tabbed pager to the result
 * list, while empty text switches back. The query runs synchronously inside the text callback.
 */
package com.ellaza.rainbowbus.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.ellaza.rainbowbus.db.DBSubwayPoiInfo;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.parsehandler.PhSubwayPoiInfoHandler;
import com.ellaza.rainbowbus.widget.MyToast;

import java.util.List;

class SubwayPoiSearchTextWatcher implements TextWatcher {

    final FmSubwayPoiSearch search;

    SubwayPoiSearchTextWatcher(FmSubwayPoiSearch fragment) {
        search = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is read from edtSuggest rather than the callback argument, and the result list
        // is cleared before each search.
        String text = search.edtSuggest.getText().toString();
        search.searchSubwayPoiList.clear();

        if (!TextUtils.isEmpty(text)) {
            search.imgBtnLineDel.setVisibility(View.VISIBLE);
            // The footer is removed from the result list while it shows matches.
            search.listView.removeFooterView(search.footView);
            search.listView.setVisibility(View.VISIBLE);
            search.llTab.setVisibility(View.GONE);
            search.viewpager.setVisibility(View.GONE);
            List<DBSubwayPoiInfo.DBSubwayPois> queryLikeSubwayPoiList = PhSubwayPoiInfoHandler
                    .queryLikeSubwayPoiList(search.mMainActivity, search.cityName, text);
            search.searchSubwayPoiList.addAll(queryLikeSubwayPoiList);
            // An empty result still refreshes the adapter, so the list shows no rows alongside the
            // toast.
            if (search.searchSubwayPoiList.size() == 0) {
                MyToast.show(search.mMainActivity, "查询无结果", Toast.LENGTH_SHORT);
            }
            search.mAdapter.notifyDataSetChanged();
            MapMobclickAgent.onEvent(
                    search.mMainActivity, "subway_html5",
                    "poi查询次数");
        } else {
            // For empty text the cleared list is hidden without notifying the adapter.
            search.imgBtnLineDel.setVisibility(View.GONE);
            search.listView.setVisibility(View.GONE);
            search.llTab.setVisibility(View.VISIBLE);
            search.viewpager.setVisibility(View.VISIBLE);
        }
    }
}
