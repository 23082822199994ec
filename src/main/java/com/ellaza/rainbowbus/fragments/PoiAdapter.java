/*
 * List adapter that renders each OUTPoiObject in pois as an item_poi row with white name and
 * address text. The address line shows only for search types 1 and 2 and only when the item has a
 * city. When loadingMore is set, the list is the history list, and its last row, the appended
 * clear-history entry, has its name centred.
 */
package com.ellaza.rainbowbus.fragments;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import java.util.List;

class PoiAdapter extends BaseAdapter {
    /**
     * The same list the fragment keeps in allPois, so a row position is also an index into
     * allPois.
     */
    List pois;
    /**
     * True for the history list built by loadHistory; PoiRecordTask reads it to skip submitting
     * history picks.
     */
    boolean loadingMore;
    private final PoiSearchFragment outer;

    public PoiAdapter(PoiSearchFragment that, List list) {
        outer = that;
        pois = list;
    }

    public List getPois() {
        return pois;
    }

    public void setLoadingMore(boolean flag) {
        loadingMore = flag;
    }

    @Override
    public int getCount() {
        return pois.size();
    }

    @Override
    public Object getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: only a null convertView is inflated, so every branch below must set
        // text, visibility and gravity again.
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(outer.activity)
                    .inflate(R.layout.item_poi, parent, false);
        }
        TextView nameView = (TextView) convertView
                .findViewById(R.id.txtPoiName);
        TextView addrView = (TextView) convertView
                .findViewById(R.id.txtPoiAddr);
        nameView.setTextColor(Color.WHITE);
        addrView.setTextColor(Color.WHITE);
        nameView.setText(((OUTPoiObject) pois.get(position)).getName());
        // Both branches set visibility so a recycled row never keeps the previous item's address
        // state.
        if ((((OUTPoiObject) pois.get(position)).getCity() != null)&&(outer.searchType == 1 || outer.searchType == 2)) {
            addrView.setVisibility(View.VISIBLE);
            addrView.setText(((OUTPoiObject) pois.get(position)).getAddress());
        }else {
            addrView.setVisibility(View.GONE);
        }
        // Only the last row of a history list is centred; any other row, or any row of a result
        // list, is left-aligned.
        if (loadingMore && position == getCount() - 1) {
            nameView.setGravity(Gravity.CENTER);
        } else {
            nameView.setGravity(Gravity.LEFT);
        }
        return convertView;
    }
}
