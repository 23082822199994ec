/*
 * Refreshes FmPreLocationSet's three lists on the handler's thread, chosen by message code.
 * poi_history refreshes the history list lv1, collect_station the station list lv2, and search the
 * suggestion list pre_search_lv. Each case creates its PreLocationAdapter on the first message and
 * only notifies it afterwards, since the adapter reads the fragment's lists directly.
 */
package com.ellaza.rainbowbus.fragments;

import android.os.Handler;
import android.os.Message;

class PreLocationHandler extends Handler
{
    final FmPreLocationSet fragment;

    PreLocationHandler(FmPreLocationSet fmprelocationset)
    {
        fragment = fmprelocationset;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case FmPreLocationSet.poi_history:
            // An empty but non-null history removes the footer from lv1, while a null list keeps
            // it.
            if(fragment.data1 != null && fragment.data1.size() == 0)
                fragment.lv1.removeFooterView(fragment.history_foot_view);
            if(fragment.myAdapter1 == null)
            {
                fragment.myAdapter1 = new PreLocationAdapter(fragment);
                fragment.lv1.setAdapter(fragment.myAdapter1);
            } else
            {
                fragment.myAdapter1.notifyDataSetChanged();
            }
            break;

        case FmPreLocationSet.collect_station:
            if(fragment.myAdapter2 == null)
            {
                fragment.myAdapter2 = new PreLocationAdapter(fragment);
                fragment.lv2.setAdapter(fragment.myAdapter2);
            } else
            {
                fragment.myAdapter2.notifyDataSetChanged();
            }
            break;

        // Message codes other than these three are ignored.
        case FmPreLocationSet.search:
            if(fragment.myAdapter3 == null)
            {
                fragment.myAdapter3 = new PreLocationAdapter(fragment);
                fragment.pre_search_lv.setAdapter(fragment.myAdapter3);
            } else
            {
                fragment.myAdapter3.notifyDataSetChanged();
            }
            break;
        }
    }
}
