/*
 * The confirm button of the subway map update dialog, whichever button index is passed. It shows
 * the fragment's loading dialog and requests the archive for the chosen update's city and id. The
 * results arrive in the fragment's request callback.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.DialogInterface;

import com.ellaza.rainbowbus.jsonobject.OUTUpdateCityList;
import com.ellaza.rainbowbus.service2.BusDataStore;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

	private final OUTUpdateCityList city;

	UpdateConfirmListener(SubwayMapFragment outer, OUTUpdateCityList city) {
		fragment = outer;
		this.city = city;
	}
	
	final SubwayMapFragment fragment;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 到服务端下载
		fragment.loadingDialog2.show();
		BusDataStore.requestSubwayPhoto(fragment.activity, fragment.requestHelper,
				city.getCity(), city.getId(), fragment.requestCallback);

	}

}
