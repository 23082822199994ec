/*
 * Callback that receives a POI as the start point, end point or collected point; setting a
 * collected point returns a boolean.
 */
package com.ellaza.rainbowbus.data;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

public interface PoiPointListener {

	public void setStartPoint(OUTPoiObject poi);

	public boolean setCollectPoint(OUTPoiObject poi);
	
	public void setEndPoint(OUTPoiObject poi); 
	
}
