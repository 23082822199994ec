/*
 * Shows a list of strings from NearbyFragment as rows, inflating with the fragment's activity and
 * reusing recycled row views.
 */
package com.ellaza.rainbowbus.fragments.map;

import com.ellaza.rainbowbus.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class StringAdapter extends BaseAdapter {

    private ArrayList items;
    final NearbyFragment fragment;

    public StringAdapter(NearbyFragment nearbyFragment, ArrayList list) {
        super();
        fragment = nearbyFragment;
        items = list;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        // Ids are positions, so they shift when the list changes.
        return i;
    }

    public View getView(int position, View view, ViewGroup container) {
        if (view == null)
            view = LayoutInflater.from(fragment.activity).inflate(R.layout.fragment_line_data_factory, container, false);
        String s = ((String) items.get(position)).toString();
        TextView textView = (TextView) view.findViewById(R.id.txtAroundLineName);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        textView.setTextColor(-1);
        textView.setText(s);
        return view;
    }
}
