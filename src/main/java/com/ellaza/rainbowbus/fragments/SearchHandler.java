/*
 * Binds FmSearch's lists on the handler's thread, one message code per list. Code 1 fills the
 * history list lv1 or shows the default tip when the history is empty. Codes 2 to 5 each wrap the
 * matching data list in a new SearchResultAdapter for lv2 to lv5. Other codes are ignored.
 */
package com.ellaza.rainbowbus.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ellaza.rainbowbus.adapter.SearchHistoryAdapter;

class SearchHandler extends Handler
{
    final FmSearch fragment;

    SearchHandler(FmSearch fmsearch)
    {
        fragment = fmsearch;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            // data1 is read without a null check, so it must be set before code 1 is posted.
            if(fragment.data1.size() > 0)
            {
                fragment.page_ll_default1.setVisibility(View.GONE);
                fragment.lv1.setVisibility(View.VISIBLE);
                if(fragment.data1 != null && fragment.data1.size() == 0)
                    fragment.lv1.removeFooterView(fragment.history_foot_view_search);
                // A new adapter is built from data1 on each message instead of notifying the
                // previous one.
                fragment.searchHistoryAdapter = new SearchHistoryAdapter(fragment.data1, fragment.mMainActivity);
                fragment.lv1.setAdapter(fragment.searchHistoryAdapter);
            } else
            {
                // Empty history shows the default tip and hides the list. page_ll_default1 is
                // visible only in this branch.
                fragment.page_ll_default1.setVisibility(View.VISIBLE);
                ((TextView)fragment.page_ll_default1.findViewById(com.ellaza.rainbowbus.R.id.tv_lv_default_tip)).setText("\u6682\u65E0\u5386\u53F2\u8BB0\u5F55");
                fragment.lv1.setVisibility(View.GONE);
                if(fragment.searchHistoryAdapter != null)
                    fragment.searchHistoryAdapter.notifyDataSetChanged();
            }
            break;

        case 2:
            // A fresh adapter on each message returns the list to its first row whenever results
            // arrive.
            fragment.lv2.setAdapter(new SearchResultAdapter(fragment, fragment.data2));
            break;

        case 3:
            fragment.lv3.setAdapter(new SearchResultAdapter(fragment, fragment.data3));
            break;

        case 4:
            fragment.lv4.setAdapter(new SearchResultAdapter(fragment, fragment.data4));
            break;

        case 5:
            fragment.lv5.setAdapter(new SearchResultAdapter(fragment, fragment.data5));
            break;
        }
    }
}
