/*
 * Shows a two-button chooser dialog for switching the transfer fragment between line and station
 * search. The dialog is kept in a field because LineTabClickListener and StationTabClickListener,
 * which receive this object, dismiss it after switching the layout. The button that matches the
 * fragment's current toggle label is shown pressed.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.widget.Button;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class LineStationChangeClickListener implements View.OnClickListener {
    /**
     * A new dialog replaces this one on every click, so the tab listeners close the most recently
     * shown dialog.
     */
    CustomProgressDialog dialog;
    private Button lineButton;
    private Button stationButton;
    final FmTransferFragment fragment;

    LineStationChangeClickListener(FmTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        dialog = CustomProgressDialog.createDialog(fragment.mMainActivity, R.layout.alert_line_station_dialog);
        dialog.show();
        lineButton = (Button) dialog.findViewById(R.id.btn1);
        lineButton.setText("线路");
        lineButton.setOnClickListener(new LineTabClickListener(this));

        stationButton = (Button) dialog.findViewById(R.id.btn4);
        stationButton.setText("站点");
        stationButton.setOnClickListener(new StationTabClickListener(this));
        // Both buttons are reset first so that exactly one of them ends up pressed.
        lineButton.setPressed(false);
        stationButton.setPressed(false);
        // Any label other than the line text presses the station button.
        if (fragment.btnLineStationChange.getText().equals("线路")) {
            lineButton.setPressed(true);
        } else {
            stationButton.setPressed(true);
        }
    }
}
