/*
 * Wraps FmSearch.loadAllHistory in a Runnable so the history reload can be passed wherever a
 * Runnable is taken.
 */
package com.ellaza.rainbowbus.fragments;

class HistoryLoadRunnable implements Runnable {
    final FmSearch search;

    HistoryLoadRunnable(FmSearch fmSearch) {
        this.search = fmSearch;
    }

    @Override
    public void run() {
        this.search.loadAllHistory();
    }
}
