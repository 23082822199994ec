/*
 * Callback invoked with the subway POI entry that was clicked.
 */
package com.ellaza.rainbowbus.data;

import com.ellaza.rainbowbus.db.DBSubwayPoiInfo;

public interface SubwayPoiClickListener {
	
	public void onSubwayPoiClick(DBSubwayPoiInfo.DBSubwayPois poi);

}
