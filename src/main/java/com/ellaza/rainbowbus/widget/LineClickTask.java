/*
 * Runnable that records a tapped bus line in history. It saves the OUTLine at the given position
 * of the captured list through ActionDataHelper, using the context of the owning
 * ViewLinearLayoutLines.
 */
package com.ellaza.rainbowbus.widget;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.OUTLine;

import java.util.List;

class LineClickTask implements Runnable {
	final LineItemClickListener listener;
	private final List<OUTLine> lineList;
	private final int position;
	
	LineClickTask(LineItemClickListener listener, List<OUTLine> lineList, int position) {
		this.listener = listener;
		this.lineList = lineList;
		this.position = position;
	}

	@Override
	public void run() {
		ActionDataHelper.saveOutLineHistory(listener.lines.context,lineList.get(position));
	}
}
