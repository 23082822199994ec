/*
 * AdapterView facade that passes selection, adapter, id and selected-view calls through to the
 * wrapped list. getAdapter returns the list's adapter field, and setAdapter casts its argument, so
 * any adapter that is not an MListViewAdapter throws ClassCastException.
 */
package com.ellaza.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class ListAdapterView extends AdapterView {
    private MListView listView;

    public ListAdapterView(MListView listView, Context context) {
        super(context);
        this.listView = listView;
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    public Adapter getAdapter() {
        return listView.adapter;
    }

    public void setAdapter(Adapter adapter) {
        MListViewAdapter listViewAdapter = (MListViewAdapter) adapter;
        listView.setAdapter(listViewAdapter);
    }

    public int getId() {
        return listView.getId();
    }

    public View getSelectedView() {
        return listView.getSelectedView();
    }
}
