package com.ellaza.rainbowbus.fragments;

/**
 * 城市切换接口
 *
 */
public interface ICityChangedListener {
	/**
	 * 城市切换
	 * @param cityName
	 * @param cityCode
	 */
	public void onCityChangedListener(String cityName,String cityCode);
}
