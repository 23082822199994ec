/*
 * Backs a two-level expandable list of provinces and their cities, reading both levels straight
 * from the owning fragment's shared cityList and cityMap fields. Groups come from cityList by
 * position. Each group's children are the cityMap entry keyed by that group's province name, so
 * the two structures must agree on names. Group and child rows use the same row layout and only
 * set its text1 view, and the ids are the positions themselves.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;

class CityExpandableAdapter extends BaseExpandableListAdapter {

    private final FmCityListFragment fragment;

    public CityExpandableAdapter(FmCityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are found through the province name, not the group index, so a province without
        // a cityMap entry has no list to read here.
        String provinceName = fragment.cityList.get(groupPosition).getProvinceName();
        return fragment.cityMap.get(provinceName).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition,
            boolean isLastChild,
            View convertView, ViewGroup parent) {
        // Recycled rows are reused; new ones are inflated with the application context of the
        // fragment's activity.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.mMainActivity.getApplicationContext())
                    .inflate(R.layout.item_simple_list_3, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        String name = fragment.cityMap.get(
                fragment.cityList.get(groupPosition).getProvinceName())
                .get(childPosition).getCityName();
        tv.setText(name);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 instead of throwing when the list is not loaded, the position is past the end
        // or the province has no cityMap entry; e.g. with 3 provinces, groupPosition 3 gives 0.
        if (fragment.cityList != null && groupPosition <= fragment.cityList.size() - 1) {
            if (fragment.cityMap.get(fragment.cityList.get(groupPosition)
                    .getProvinceName()) == null) {
                return 0;
            }
            return fragment.cityMap.get(fragment.cityList.get(groupPosition)
                    .getProvinceName())
                    .size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return fragment.cityList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return fragment.cityList.size();
    }

    @Override
    public long getGroupId(int arg0) {
        return arg0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.mMainActivity.getApplicationContext())
                    .inflate(R.layout.item_simple_list_3, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        String longName = fragment.cityList.get(groupPosition).getProvincePinyin();
        String p = fragment.cityList.get(groupPosition).getProvinceName();
        // The header is the upper-cased first pinyin letter, a space, then the province name, e.g.
        // pinyin "hebei" gives "H " plus the name; the "热门城市" group and groups without pinyin get
        // an empty prefix, so their text starts with a space.
        String prefix = "";
        if (longName != null && longName.length() > 0 && !p.equals("热门城市")) {
            prefix = String.valueOf(longName.charAt(0)).toUpperCase();
        }
        textView.setText(new StringBuilder(prefix).append(" ").append(p).toString());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
