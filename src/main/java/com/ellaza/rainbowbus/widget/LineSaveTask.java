/*
 * Runnable that saves the list entry at the given position to the line history, using the context
 * held by the owner's layout.
 */
package com.ellaza.rainbowbus.widget;

import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.service2.BusDataStore;

import java.util.List;

class LineSaveTask implements Runnable {

	LineSaveTask(LinesItemClickListener owner, List items, int position) {
		this.owner=owner;
		this.list=items;
		this.position=position;
	}
	
	final LinesItemClickListener owner;
	
	private final List list;
	
	private final int position;

	@Override
	public void run() {
		// Requires the entry to be an OUTLine; any other element type fails the cast.
		BusDataStore.saveLineHistory(owner.lines.context, (OUTLine) list.get(position));
	}

}
