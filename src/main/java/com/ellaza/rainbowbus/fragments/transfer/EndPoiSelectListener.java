/*
 * Stores the end-point choice picked in a dialog and shows its name in the fragment's end-point
 * text view.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.DialogInterface;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import java.util.List;

class EndPoiSelectListener implements DialogInterface.OnClickListener
{
	final FmTransferFragment fragment;
	private final List pois;

	EndPoiSelectListener(FmTransferFragment transferFragment, List poiList)
	{
		fragment = transferFragment;
		pois = poiList;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// which is the dialog row index, so the POI list must be in the same order as the rows the
		// dialog shows.
		fragment.outPoiObjectEndPoint = ((OUTPoiObject) pois.get(which));
		fragment.txtViewEndPoint.setText(fragment.outPoiObjectEndPoint.getName());
	}
}
