/*
 * Lists the lines that pass a station, showing each line's name in a simple row. The list is kept
 * as given and read back through getPassLines. Rows are reused through convertView, and the base
 * adapter's getView runs after the text is set.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.util.List;

//通过线路列表适配器
class PassLineAdapter2 extends CBaseAdapter {
    private List passLines;
    private final FmWantToStationlFragment fragment;

    public PassLineAdapter2(FmWantToStationlFragment fragment, List passLines) {
        this.fragment = fragment;
        this.passLines = passLines;
    }

    public List getPassLines() {
        return this.passLines;
    }

    /**
     * The list must be non-null; its size is the row count.
     */
    public int getCount() {
        return this.passLines.size();
    }

    public Object getItem(int position) {
        return this.passLines.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its layout, so only its text needs resetting.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.fragment.mMainActivity).inflate(
                    R.layout.item_simple_list_1, null);
        }
        TextView tdirection = (TextView) convertView
                .findViewById(R.id.txt_suggest_tip);
        tdirection.setText(((PassLine) passLines.get(position)).getLineName());
        // The base adapter's return value is ignored; this row is what gets returned.
        super.getView(position, convertView, parent);
        return convertView;
    }
}
