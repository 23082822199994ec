/*
 * Plain holder for one grid entry's city name, tied to its list fragment.
 */
package com.ellaza.rainbowbus.fragments.transfer;

public class CityItem {
	public CityItem(CityListFragment outer) {
		fragment = outer;
	}

	final CityListFragment fragment;
	public String name;
}
