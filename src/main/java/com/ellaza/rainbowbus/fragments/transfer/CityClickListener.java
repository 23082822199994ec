/*
 * Reads the city name that CityAdapter stored as the tapped cell's tag and passes it to the
 * activity's showFragment under the key cityName.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;

import java.util.HashMap;

class CityClickListener implements View.OnClickListener {

	final CityListFragment fragment;

	CityClickListener(CityListFragment outer) {
		fragment = outer;
	}

	@Override
	public void onClick(View v) {
		String cityName = v.getTag().toString();
		HashMap args = new HashMap();
		args.put("cityName", cityName);
		fragment.activity.showFragment(args);
	}

}
