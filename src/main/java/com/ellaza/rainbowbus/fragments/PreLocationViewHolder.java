/*
 * Per-row holder for PreLocationAdapter, stored as the row's tag so getView can rebind the icon,
 * title and subtitle without repeated lookups.
 */
package com.ellaza.rainbowbus.fragments;

import android.widget.ImageView;
import android.widget.TextView;

class PreLocationViewHolder
{
    final PreLocationAdapter adapter;
    ImageView icon;
    TextView subtitle;
    TextView title;

    PreLocationViewHolder(PreLocationAdapter prelocationadapter)
    {
        adapter = prelocationadapter;
    }
}
