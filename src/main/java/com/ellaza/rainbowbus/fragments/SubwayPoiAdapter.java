/*
 * Draws subway POI rows for FmSubwayPoiSearch: each row shows the POI name and a strip of line
 * icons built from the POI's lines JSON. For each line number it loads icon records for the
 * fragment's current city through ActionDataHelper, takes the first record's icon flag and adds
 * one padded ImageView per distinct flag. Elements of poiList must be
 * DBSubwayPoiInfo.DBSubwayPois; getPoi throws on any other type, while getView catches the failed
 * cast.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBLineIconTic;
import com.ellaza.rainbowbus.db.DBSubwayPoiInfo;
import com.ellaza.rainbowbus.resource.LineIconUtil;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ViewHolders;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class SubwayPoiAdapter extends BaseAdapter {
    final FmSubwayPoiSearch search;
    List poiList;

    public SubwayPoiAdapter(FmSubwayPoiSearch fragment, List poiList) {
        this.search = fragment;
        this.poiList = poiList;
    }

    public DBSubwayPoiInfo.DBSubwayPois getPoi(int position) {
        return (DBSubwayPoiInfo.DBSubwayPois) poiList.get(position);
    }

    @Override
    public int getCount() {
        return poiList.size();
    }
    
    @Override
    public Object getItem(int position) {
        return getPoi(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(search.mMainActivity).inflate(
                    R.layout.item_subway_city_select, null);
        }
        final TextView tv_title = (TextView) ViewHolders.findViewCached(convertView,
                R.id.tv_title);
        final LinearLayout linearlayout_util = (LinearLayout) ViewHolders.findViewCached(
                convertView, R.id.linearlayout_util);
        try {
            DBSubwayPoiInfo.DBSubwayPois poi = (DBSubwayPoiInfo.DBSubwayPois) poiList
                    .get(position);
            String name = poi.name;
            // The title is set before the JSON is parsed, so it stays current even when parsing
            // fails.
            tv_title.setText(name);
            String lines = poi.lines;
            // lines holds a JSON array of line numbers. Malformed JSON lands in the catch below,
            // and the row keeps its recycled icons.
            JSONArray jsonArray = new JSONArray(lines);
            linearlayout_util.removeAllViews();
            // flags removes duplicate icons within the row: lines ["1","2","1"] where 1 and 2
            // share an icon flag yield one icon.
            List<String> flags = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String lineNum = jsonArray.getString(i);
                List tics = ActionDataHelper
                        .loadLineIconTics(
                                search.getActivity(),
                                search.cityName,
                                lineNum);
                // A line with no icon record adds no icon.
                if (tics.isEmpty()) {
                    continue;
                }
                // Only the first icon record of a line is used.
                String iconFlag = ((DBLineIconTic) tics.get(0)).getIconIdString();
                if (!flags.contains(iconFlag)) {
                    flags.add(iconFlag);
                    ImageView iv = new ImageView(search.mMainActivity);
                    // 5 dp is converted to pixels for the current screen density before use as
                    // padding on all sides.
                    int dp5 = AppUtils.dpToPx(
                            search.mMainActivity, 5.0F);
                    iv.setPadding(dp5, dp5, dp5, dp5);
                    iv.setImageResource(LineIconUtil
                            .getResourceId(iconFlag));
                    linearlayout_util.addView(iv);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
