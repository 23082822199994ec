/*
 * Handles taps on the line list. It saves the tapped line in the background and hands the same
 * item to the layout's DataCallback.
 */
package com.ellaza.rainbowbus.widget;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.net.TaskExecutor;

import java.util.List;

class LinesItemClickListener implements AdapterView.OnItemClickListener {

	LinesItemClickListener(ViewLinearLayoutLines lines) {
		this.lines = lines;
	}

	final ViewLinearLayoutLines lines;

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		List items = lines.adapter.getItems();

		// The save runs through TaskExecutor, so history writing stays off this call.
		Thread newThread = new Thread(new LineSaveTask(this, items, position));
		TaskExecutor.getInstance().execute(newThread);

		// This call has no null check, so setOnItemClickListener must have been called before any
		// tap.
		lines.itemClickListener.onResult(items.get(position));
	}

}
