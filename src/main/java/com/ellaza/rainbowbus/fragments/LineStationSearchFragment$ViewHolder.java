package com.ellaza.rainbowbus.fragments;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views. The fragment reference ties the holder to its outer fragment.
 */
public class LineStationSearchFragment$ViewHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;
    final LineStationSearchFragment fragment;

    public LineStationSearchFragment$ViewHolder(LineStationSearchFragment linestationsearchfragment) {
        fragment = linestationsearchfragment;
    }
}
