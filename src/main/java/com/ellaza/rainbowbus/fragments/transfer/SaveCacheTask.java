package com.ellaza.rainbowbus.fragments.transfer;

import com.ellaza.rainbowbus.util.LastClickCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the endpoints and the twelve plan lists of FmTransferPlansFragment as the last-click
 * cache, in the order AllocationData reads them back.
 */
class SaveCacheTask implements Runnable {

	final FmTransferPlansFragment fragment;

	SaveCacheTask(FmTransferPlansFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		List cacheData = new ArrayList();
		cacheData.add(fragment.mSubwayDayData);
		cacheData.add(fragment.mNonstopDayData);
		cacheData.add(fragment.mShortWalkDayData);
		cacheData.add(fragment.mNonsSubwayDayData);
		cacheData.add(fragment.mSubwayNightData);
		cacheData.add(fragment.mNonstopNightData);
		cacheData.add(fragment.mShortWalkNightData);
		cacheData.add(fragment.mNonsSubwayNightData);
		cacheData.add(fragment.mSubwayCurrentData);
		cacheData.add(fragment.mNonstopCurrentData);
		cacheData.add(fragment.mShortWalkCurrentData);
		cacheData.add(fragment.mNonsSubwayCurrentData);
		FmTransferPlansFragment.CacheDataMode cacheDataMode = new FmTransferPlansFragment.CacheDataMode();
		cacheDataMode.setCacheData(cacheData);
		cacheDataMode.setOutPoiObjectStart(fragment.outPoiObjectStartPoint);
		cacheDataMode.setOutPoiObjectEnd(fragment.outPoiObjectEndPoint);
		cacheDataMode.setNightType(fragment.nightType);
		new LastClickCache().saveCache(cacheDataMode);
	}
}
