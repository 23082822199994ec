/*
 * Each row inflates item_line once and reuses convertView afterwards, setting only linename_view's
 * text from the PassLine at that position. The list must be non-null, which
 * StationFragment.setLineList checks before it builds an adapter.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.util.List;

/**
 * Adapter of PassLine rows that shows only the line name, for StationFragment and
 * FmPassLineFragment. The list is held by reference, so getLines returns the very list the click
 * listener indexes.
 */
class PassLineAdapter extends CBaseAdapter {
    final Fragment owner;
    private List lines;

    public PassLineAdapter(Fragment owner, List lines) {
        this.owner = owner;
        this.lines = lines;
    }

    public List getLines() {
        return lines;
    }

    @Override
    public int getCount() {
        return lines.size();
    }

    @Override
    public Object getItem(int position) {
        return lines.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids shift whenever the list is swapped.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.getActivity()).inflate(
                    R.layout.item_line, null);
        }
        TextView lineNameView = (TextView) convertView
                .findViewById(R.id.linename_view);
        PassLine passline = (PassLine) lines.get(position);
        lineNameView.setText(passline.getLineName());
        // CBaseAdapter's getView runs after the text is set, and its return value is ignored in
        // favour of convertView.
        super.getView(position, convertView, parent);
        return convertView;
    }
}
