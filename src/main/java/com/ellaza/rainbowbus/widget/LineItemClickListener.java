/*
 * Handles taps on the line list. The history save is handed to TaskExecutor as a LineClickTask,
 * and the tapped OUTLine is passed to the layout's result callback.
 */
package com.ellaza.rainbowbus.widget;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.jsonobject.OUTLine;

import java.util.List;

class LineItemClickListener implements AdapterView.OnItemClickListener {
	final ViewLinearLayoutLines lines;

	LineItemClickListener(ViewLinearLayoutLines lines) {
		this.lines = lines;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1,
			int index, long arg3) {
		// The click index is used against this list both here and inside the task, so both see the
		// same item.
		List<OUTLine> list = lines.adapter.getItems();// 当前行数据list
		Thread task = new Thread(new LineClickTask(this, list, index));
		TaskExecutor.getInstance().execute(task);
		lines.itemClickListener.onResult(list.get(index));
	}
}
