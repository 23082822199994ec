/*
 * Stores the start-point choice picked in a dialog and shows its name in the fragment's
 * start-point text view.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.DialogInterface;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import java.util.List;

class StartPoiSelectListener implements DialogInterface.OnClickListener
{
	final FmTransferFragment fragment;
	private final List pois;

	StartPoiSelectListener(FmTransferFragment transferFragment, List poiList)
	{
		fragment = transferFragment;
		pois = poiList;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// which is the dialog row index, so the POI list must be in the same order as the rows the
		// dialog shows.
		fragment.outPoiObjectStartPoint = ((OUTPoiObject) pois.get(which));
		fragment.txtViewStartPoint.setText(fragment.outPoiObjectStartPoint.getName());
	}
}
