/*
 * Thread that saves each OUTLine in the given list through ActionDataHelper.saveOutLine, keyed by
 * that line's name, with the fragment's activity as context.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.OUTLine;

import java.util.ArrayList;

class LineSaveThread extends Thread {
    final FmTransferFragment fragment;
    private final ArrayList lines;

    LineSaveThread(FmTransferFragment fragment, ArrayList lines) {
        this.fragment = fragment;
        this.lines = lines;
    }

    @Override
    public void run() {
        // The raw list is cast to ArrayList<OUTLine>, so an element of another type fails when the
        // loop reads it.
        for (OUTLine line : (ArrayList<OUTLine>) lines) {
            ActionDataHelper.saveOutLine(fragment.mMainActivity, line, line.getLineName());
        }

    }
}
