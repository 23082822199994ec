/*
 * Keeps the city table filled off the calling thread. If CityDb returns fewer than 200 cities, the
 * list from getCityList is saved in their place. Otherwise the task only sleeps 100 ms.
 */
package com.ellaza.rainbowbus;

import com.ellaza.rainbowbus.service2.CityDb;

import java.util.List;

class CacheLoadTask implements Runnable {

	final MainHandlerCallback callback;

	CacheLoadTask(MainHandlerCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		List cityList = CityDb.queryAllCities(callback.mainActivity);
		if (cityList.size() < 200) {
			cityList = CityDb.getCityList(callback.mainActivity);
			CityDb.saveCityList(callback.mainActivity, cityList);
		} else {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

}
