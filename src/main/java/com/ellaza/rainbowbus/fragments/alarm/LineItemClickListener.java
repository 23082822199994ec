/*
 * Opens the station list for the tapped line, passing the line name, the display name and the
 * search fragment as callback. Items of any type other than PassLine or OUTLine are ignored. It
 * reads owner.adapter, which onResult2 sets.
 */
package com.ellaza.rainbowbus.fragments.alarm;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.PassLine;

class LineItemClickListener implements AdapterView.OnItemClickListener {
	LineItemClickListener(LineSearchFragment owner) {
		this.owner = owner;
	}
	final LineSearchFragment owner;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object obj = this.owner.adapter.getLines().get(position);
		if ((obj instanceof PassLine)) {
			PassLine l = (PassLine) obj;
			this.owner.activity.showLineStations(l.getLineName(), l.getCommon_name(),
					this.owner);
		} else if ((obj instanceof OUTLine)) {
			OUTLine l = (OUTLine) obj;
			this.owner.activity.showLineStations(l.getLineName(), l.getCommonName(),
					this.owner);
		}
	}
}
