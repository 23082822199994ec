/*
 * Switches the transfer fragment to line mode. It hides the station views, shows the line views,
 * relabels the toggle button as line, and closes the chooser dialog held by the owner.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;

class LineTabClickListener implements View.OnClickListener {
    final LineStationChangeClickListener owner;

    LineTabClickListener(LineStationChangeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.fragment.includeStation.setVisibility(View.GONE);
        owner.fragment.llTransferStation.setVisibility(View.GONE);
        owner.fragment.llTransferLine.setVisibility(View.VISIBLE);
        owner.fragment.includeLine.setVisibility(View.VISIBLE);
        // LineStationChangeClickListener compares this label to decide which button to show
        // pressed next time.
        owner.fragment.btnLineStationChange.setText("线路");
        owner.dialog.dismiss();
    }
}
