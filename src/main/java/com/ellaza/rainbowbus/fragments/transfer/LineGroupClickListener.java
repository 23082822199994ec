/*
 * Handles taps on the line-type group headers. It stores the tapped group index as the current
 * line parameter type and hides the keyboard. It starts a query by line type only for groups other
 * than 0 whose cached list in mHt_Lines is missing or empty.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

class LineGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final FmTransferFragment fragment;

    LineGroupClickListener(FmTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        fragment.mLineParamType = groupPosition;
        String lineType = fragment.generalsLineTypes[groupPosition].toString();
        fragment.hideKeyBoard(fragment.edtLineName);
        // 非首组且该类型线路尚未加载时按线路类型查询
        if (groupPosition != 0 && (fragment.mHt_Lines.get(lineType) == null ||
                ((List) fragment.mHt_Lines.get(lineType)).size() == 0)) {
            fragment.onItemClick(lineType);
        }
        // Returning false leaves the tap unconsumed, so the list still runs its default expand or
        // collapse.
        return false;
    }
}
