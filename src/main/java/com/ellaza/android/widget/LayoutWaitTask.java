/*
 * Runnable that sleeps in 20 ms steps while the list still has a layout pending, then sends empty
 * message 0 to the list's handler.
 */
package com.ellaza.android.widget;

class LayoutWaitTask implements Runnable {

	private MListView listView;

	LayoutWaitTask(MListView listView) {
		this.listView = listView;
	}

	public void run() {
		if (!listView.isLayoutRequested()) {
			listView.handler.sendEmptyMessage(0);
			return;
		}
		// wait until the pending layout pass is done
		while (listView.isLayoutRequested()) {
			try {
				Thread.sleep(20L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		listView.handler.sendEmptyMessage(0);
	}
}
