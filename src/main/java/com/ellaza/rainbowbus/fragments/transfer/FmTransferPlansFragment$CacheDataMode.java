package com.ellaza.rainbowbus.fragments.transfer;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable snapshot of the twelve plan lists and both endpoints. The list order must match the
 * indices AllocationData reads; it is handed back through setCacheDataMode or loadLocationData.
 */
public class FmTransferPlansFragment$CacheDataMode implements Serializable {
	private static final long serialVersionUID = 1L;
	List cacheData;
	private OUTPoiObject outPoiObjectStart;
	private OUTPoiObject outPoiObjectEnd;
	private int nightType = 0;

	public List getCacheData() {
		return cacheData;
	}

	public int getNightType() {
		return nightType;
	}

	public OUTPoiObject getOutPoiObjectEnd() {
		return outPoiObjectEnd;
	}

	public OUTPoiObject getOutPoiObjectStart() {
		return outPoiObjectStart;
	}

	public void setCacheData(List cacheData) {
		this.cacheData = cacheData;
	}

	public void setNightType(int nightType) {
		this.nightType = nightType;
	}

	public void setOutPoiObjectEnd(OUTPoiObject outPoiObjectEnd) {
		this.outPoiObjectEnd = outPoiObjectEnd;
	}

	public void setOutPoiObjectStart(OUTPoiObject outPoiObjectStart) {
		this.outPoiObjectStart = outPoiObjectStart;
	}
}
