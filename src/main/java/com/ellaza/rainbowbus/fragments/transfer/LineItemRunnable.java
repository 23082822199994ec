/*
 * Task that saves one list entry, cast to OUTLine, into line history through
 * ActionDataHelper.saveOutLineHistory, using the owning listener's fragment activity. The list and
 * position are captured at the moment of the click.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.OUTLine;

import java.util.List;

class LineItemRunnable implements Runnable {
    final LineItemClickListener owner;
    private final List list;
    private final int position;

    LineItemRunnable(LineItemClickListener owner, List list, int position) {
        this.owner = owner;
        this.list = list;
        this.position = position;
    }

    @Override
    public void run() {
        // Throws ClassCastException if the entry at that position is not an OUTLine.
        ActionDataHelper.saveOutLineHistory(owner.fragment.mMainActivity, (OUTLine) list
                .get(position));
    }
}
