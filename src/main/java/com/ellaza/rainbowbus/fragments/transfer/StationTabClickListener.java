/*
 * Counterpart of the line tab. It hides the line views, shows the station views, relabels the
 * toggle as station, and dismisses the chooser dialog held by the owner.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;

class StationTabClickListener implements View.OnClickListener {
    final LineStationChangeClickListener owner;

    StationTabClickListener(LineStationChangeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.fragment.includeLine.setVisibility(View.GONE);
        owner.fragment.llTransferLine.setVisibility(View.GONE);
        owner.fragment.llTransferStation.setVisibility(View.VISIBLE);
        owner.fragment.includeStation.setVisibility(View.VISIBLE);
        // Because this label differs from the line text, the chooser shows the station button
        // pressed next time.
        owner.fragment.btnLineStationChange.setText("站点");
        owner.dialog.dismiss();
    }
}
