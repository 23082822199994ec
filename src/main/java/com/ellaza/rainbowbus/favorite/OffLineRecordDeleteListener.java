/*
 * Click handler for a record's delete button: the adapters give it one of an offline transfer, a
 * route or a line-station history, with null for the other two, plus the row position. A click
 * opens a confirmation dialog whose confirm button gets a ConfirmDeleteListener and cancel button
 * a CancelDeleteListener; both read the fragment, record and position back from this instance.
 */
package com.ellaza.rainbowbus.favorite;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.db.DBLineStationHistory;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.db.OffLineTransferBean;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

final class OffLineRecordDeleteListener implements View.OnClickListener {
    final FmOffLineRecordsFragment fragment;
    /**
     * Package-visible so ConfirmDeleteListener can read them and delete whichever of the three is
     * non-null.
     */
    OffLineTransferBean offLineTransferBean;
    DBRoute route;
    DBLineStationHistory lineStationHistory;
    /**
     * Row index at bind time, used to remove the record from the fragment's list.
     */
    int position;
    
    public OffLineRecordDeleteListener(FmOffLineRecordsFragment fragment, OffLineTransferBean offLineTransferBean, DBRoute route, 
    		DBLineStationHistory lineStationHistory, int position) {
        this.fragment = fragment;
        this.offLineTransferBean = offLineTransferBean;
    	this.route = route;
    	this.lineStationHistory = lineStationHistory;
    	this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The dialog content must contain txt_dialog_content, btn_dialog_two and btn_dialog_one, since the
        // lookups below use them without null checks.
        final CustomProgressDialog dialog = CustomProgressDialog.createDialog(fragment.mMainActivity, R.layout.layout_alert_dialog);
        dialog.show();
        TextView colv = (TextView) dialog.findViewById(R.id.txt_dialog_content);
        Button btnCancell = (Button) dialog.findViewById(R.id.btn_dialog_two);
        btnCancell.setText("取消");

        Button btnSubmit = (Button) dialog.findViewById(R.id.btn_dialog_one);
        btnSubmit.setText("确定");

        colv.setText("确定要删除离线记录吗？");

        // The dialog is passed to each button's listener so that either one can dismiss it.
        btnSubmit.setOnClickListener(new ConfirmDeleteListener(this, dialog));
        
        btnCancell.setOnClickListener(new CancelDeleteListener(this, dialog));

    }
}
