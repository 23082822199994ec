package com.ellaza.rainbowbus.jsonobject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the POI array of a GeoObject.
 */
public class GeoObject$PoiList implements Serializable {

		/**
		 * Stored as given. Nothing checks it against the array length.
		 */
		private int poiItemCount;
		private GeoObject$PoiList$PoiItemList[] poiItemList;
		
		final GeoObject  geoObject;

		public GeoObject$PoiList(GeoObject geoObject) {
			this.geoObject = geoObject;
		}
		

		public int getPoiItemCount() {
			return this.poiItemCount;
		}

		/**
		 * Returns a fresh ArrayList copy on every call, so changes to it never reach the stored
		 * array. Throws NullPointerException if no array was set.
		 */
		public List getPoiItemList() {

			return new ArrayList<GeoObject$PoiList$PoiItemList>(Arrays.asList(poiItemList));
		}

		public void setPoiItemCount(int poiItemCount) {
			this.poiItemCount = poiItemCount;
		}

		public void setPoiItemList(GeoObject$PoiList$PoiItemList[] poiItemList) {
			this.poiItemList = poiItemList;
		}

	}
