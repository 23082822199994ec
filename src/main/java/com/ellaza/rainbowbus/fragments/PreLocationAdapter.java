/*
 * Feeds a list for FmPreLocationSet by reading the fragment's state on every call rather than
 * keeping data of its own. While pre_search_lv is shown it serves suggested POIs from data3.
 * Otherwise page 0 serves history POIs from data1 and page 1 serves stations from data2.
 * PreLocationHandler creates separate instances for all three list views, so getCount and getView
 * must agree on which list is active when a view asks. Rows reuse a PreLocationViewHolder stored
 * as the row's tag.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.util.Iterator;
import java.util.List;

class PreLocationAdapter extends BaseAdapter
{
    final FmPreLocationSet fragment;

    PreLocationAdapter(FmPreLocationSet fmprelocationset)
    {
        fragment = fmprelocationset;
    }

    public int getCount()
    {
        int i = 0;
        // isShown also requires every ancestor to be visible. A null list, or a page index other
        // than 0 or 1, gives a count of 0.
        if(fragment.pre_search_lv.isShown())
        {
            if(fragment.data3 != null)
                i = fragment.data3.size();
        } else
        if(fragment.currentPageIndex == 0)
        {
            if(fragment.data1 != null)
                i = fragment.data1.size();
        } else
        if(fragment.currentPageIndex == 1 && fragment.data2 != null)
            i = fragment.data2.size();
        return i;
    }

    public Object getItem(int i)
    {
        // Rows are read straight from the fragment's lists in getView and in the click listeners,
        // so these two methods return fixed values.
        return null;
    }

    public long getItemId(int i)
    {
        return 0L;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View row;
        PreLocationViewHolder prelocationviewholder;
        // A row is inflated only when none is offered for recycling, and its holder spares the
        // three findViewById calls on every later bind.
        if(view == null)
        {
            row = View.inflate(fragment.getActivity(), com.ellaza.rainbowbus.R.layout.preference_adpater, null);
            prelocationviewholder = new PreLocationViewHolder(this);
            prelocationviewholder.icon = (ImageView)row.findViewById(com.ellaza.rainbowbus.R.id.iv_pre_poi_history);
            prelocationviewholder.title = (TextView)row.findViewById(com.ellaza.rainbowbus.R.id.tv);
            prelocationviewholder.subtitle = (TextView)row.findViewById(com.ellaza.rainbowbus.R.id.sub_tv);
            row.setTag(prelocationviewholder);
        } else
        {
            row = view;
            prelocationviewholder = (PreLocationViewHolder)view.getTag();
        }
        // The subtitle is always set. On page 1, a station without passing lines gets an empty
        // subtitle.
        if(fragment.pre_search_lv.isShown())
        {
            prelocationviewholder.icon.setBackgroundResource(com.ellaza.rainbowbus.R.drawable.collect_icon_point);
            OUTPoiObject suggestedPoi = (OUTPoiObject)fragment.data3.get(i);
            prelocationviewholder.title.setText(suggestedPoi.getName());
            prelocationviewholder.subtitle.setText(suggestedPoi.getAddress());
        } else
        {
            switch(fragment.currentPageIndex)
            {
            case 0:
                prelocationviewholder.icon.setBackgroundResource(com.ellaza.rainbowbus.R.drawable.collect_icon_point);
                OUTPoiObject outpoiobject = (OUTPoiObject)fragment.data1.get(i);
                prelocationviewholder.title.setText(outpoiobject.getName());
                prelocationviewholder.subtitle.setText(outpoiobject.getAddress());
                break;

            case 1:
                prelocationviewholder.icon.setBackgroundResource(com.ellaza.rainbowbus.R.drawable.collect_icon_line);
                OUTStation outstation = (OUTStation)fragment.data2.get(i);
                prelocationviewholder.title.setText(outstation.getStationName());
                StringBuffer stringbuffer = new StringBuffer();
                prelocationviewholder.subtitle.setText("");
                List list = outstation.getPassLines();
                if(list != null && list.size() > 0)
                {
                    PassLine passline;
                    for(Iterator iterator = list.iterator(); iterator.hasNext(); stringbuffer.append(passline.getCommon_name()).append(","))
                        passline = (PassLine)iterator.next();

                    // The list holds at least one line here, so the buffer always ends with a
                    // comma to drop: "11,52," becomes "11,52".
                    String lineNames = stringbuffer.deleteCharAt(stringbuffer.length() - 1).toString();
                    prelocationviewholder.subtitle.setText(lineNames);
                }
                break;
            }
        }
        return row;
    }
}
