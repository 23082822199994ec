/*
 * Waits until the MListView has no pending layout request, checking every 20 ms, then sends an
 * empty message with what 0 to the view's handler. Either branch sends exactly one message.
 */
package com.ellaza.android.widget;

/**
 * <b>类说明</b>：列表Layout布局同步线程
 */
class LayoutSyncRunnable implements Runnable {
    private MListView mListView;
    LayoutSyncRunnable(MListView mListView) {
        this.mListView = mListView;
    }
    @Override
    public void run() {
        if (mListView.isLayoutRequested()) {
            // Sleeping blocks the thread that runs this runnable; an interrupt is printed and the
            // polling goes on.
            while (mListView.isLayoutRequested()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mListView.handler.sendEmptyMessage(0);
            return;
        }
        mListView.handler.sendEmptyMessage(0);
    }
}
