/*
 * When a line is chosen from the line list, hands a LineItemRunnable to TaskExecutor to save it to
 * history, then opens that line through the fragment.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.http.TaskExecutor;

import java.util.List;

class LineItemClickListener implements AdapterView.OnItemClickListener {
    final FmTransferFragment fragment;

    LineItemClickListener(FmTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        final List list = fragment.myLineAdapter.getItems();
        Thread thread = new Thread(new LineItemRunnable(this, list, position));
        TaskExecutor.getInstance().execute(thread);

        // -1 is the same value the name search in TransferHandlerCallback stores, distinct from
        // the group indexes stored by LineGroupClickListener.
        fragment.mLineParamType = -1;
        fragment.isBackToCurrentLine = true;
        fragment.onItemClick(list.get(position));
    }
}
