/*
 * Backs the home-shortcut list with strings of the form "name-state", where a state of exactly "0"
 * means off and any other value means on. Each read splits the string on "-". A state change
 * rebuilds the string in the list object the fragment passed in, so the fragment later saves
 * exactly what this adapter edited.
 */
package com.ellaza.rainbowbus.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;

import java.util.List;

public class CustomHomeAdapter extends ArrayAdapter {
    private List mData;

    final FmOwnerCustomHomeFragment fragment;

    public CustomHomeAdapter(FmOwnerCustomHomeFragment fragment,Context context, List data) {
        super(context, 0, data);
        this.fragment = fragment;
        mData = data;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    // 每项数据的格式为 "名称-开关状态"
    public String getItemName(int position) {
        String data = (String) mData.get(position);
        String[] split = data.split("-");
        return split[0];
    }

    /**
     * Returns the part after the first dash, e.g. "A-1" gives "1"; a name must not itself contain
     * "-", or the parts shift.
     */
    public String getItemSwitchStation(int position) {
        String data = (String) mData.get(position);
        String[] split = data.split("-");
        return split[1];
    }

    /**
     * Strings cannot be changed in place, so the entry is removed and re-added at the same index
     * to keep its order, e.g. "X-1" at position 2 with "0" becomes "X-0" at position 2.
     */
    public void setItemSwitchStation(int position, String station) {
        String itemName = getItemName(position);
        mData.remove(position);
        mData.add(position, itemName + "-" + station);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; inflating with a null parent ignores the
        // parent's layout params.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.mMainActivity).inflate(R.layout.user_custom_home_list_item, null);
        }
        TextView txtCustomHomeName = (TextView) convertView.findViewById(R.id.txt_custom_home_name);
        ImageView ivCustomHomeSwitchState = (ImageView) convertView.findViewById(R.id.iv_custom_home_switch_state);

        String string = (String) mData.get(position);
        String[] split = string.split("-");

        txtCustomHomeName.setText(split[0]);
        // Only the exact text "0" gives the grey icon; "1" or any other state gives green.
        if ("0".equals(split[1])) {
            ivCustomHomeSwitchState.setBackgroundResource(R.drawable.icon_grey);
        } else {
            ivCustomHomeSwitchState.setBackgroundResource(R.drawable.icon_green);
        }
        return convertView;
    }

    /**
     * Returns the live list rather than a copy, so callers read and change the adapter's own data.
     */
    public List getmData() {
        return mData;
    }

}
