/*
 * Builds the start and end points of a transfer search from the given cities, names and
 * coordinates. Missing cities and names are filled in by reverse lookup through
 * AppUtils.getCityAndAddress. Coordinates are integers scaled by 100000, so 3990000 becomes 39.9
 * for the lookup. The results stay in the fragment's point fields, and only a status code goes to
 * the fragment's handler.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Intent;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.util.AppUtils;

class PlanSearchRunnable implements Runnable {
	private final int endLon;
	private final Intent intent;
	private final int startLon;
	private final int startLat;
	private final String endName;
	private final int endLat;
	private final String startName;
	private final String endCity;
	private final String startCity;

	PlanSearchRunnable(FmTransferFragment outer, String startCity, String startName, int startLat, int startLon, String endCity, String endName, int endLat, int endLon, Intent intent) {
		fragment = outer;
		this.startCity = startCity;
		this.startName = startName;
		this.startLat = startLat;
		this.startLon = startLon;
		this.endCity = endCity;
		this.endName = endName;
		this.endLat = endLat;
		this.endLon = endLon;
		this.intent = intent;
	}

	final FmTransferFragment fragment;

	@Override
	public void run() {
		// New objects replace any earlier points. The given values fill both city fields and both
		// the name and address before any lookup.
		fragment.outPoiObjectStartPoint = new OUTPoiObject();
		fragment.outPoiObjectEndPoint = new OUTPoiObject();
		fragment.outPoiObjectStartPoint.setCity(startCity);
		fragment.outPoiObjectStartPoint.setCityName(startCity);
		fragment.outPoiObjectStartPoint.setName(startName);
		fragment.outPoiObjectStartPoint.setAddress(startName);
		fragment.outPoiObjectStartPoint.setLat(startLat);
		fragment.outPoiObjectStartPoint.setLon(startLon);
		fragment.outPoiObjectEndPoint.setCity(endCity);
		fragment.outPoiObjectEndPoint.setCityName(endCity);
		fragment.outPoiObjectEndPoint.setName(endName);
		fragment.outPoiObjectEndPoint.setAddress(endName);
		fragment.outPoiObjectEndPoint.setLat(endLat);
		fragment.outPoiObjectEndPoint.setLon(endLon);
		String[] startPoiAddress = null;
		// Only a null or empty start city triggers the lookup that can abort. Element 0 of the
		// result is the city and element 1 is the address text.
		if (startCity==null||startCity.equals("")) {
			startPoiAddress = AppUtils.getCityAndAddress(fragment.mMainActivity,( (double) startLat)/100000, ( (double) startLon)/100000);
			if(startPoiAddress[0].equals("")){
				fragment.mHandler.sendEmptyMessage(FmTransferFragment.TRANSFER_DECODE_ERROR);
				return;
			}
			String city = startPoiAddress[0];
			fragment.outPoiObjectStartPoint.setCity(city);
			fragment.outPoiObjectStartPoint.setCityName(city);
		}
		// When the city was given, a lookup still runs here so that a missing name can be filled;
		// its city element is ignored on this path.
		if(startPoiAddress == null){
			startPoiAddress = AppUtils.getCityAndAddress(fragment.mMainActivity,( (double) startLat)/100000, ( (double) startLon)/100000);
		}
		if(startName==null||startName.equals("")){
			if(startPoiAddress!=null){
				fragment.outPoiObjectStartPoint.setName(startPoiAddress[1]);
				fragment.outPoiObjectStartPoint.setAddress(startPoiAddress[1]);
			}
		}
		String[] endPoiAddress=null;
		if (endCity==null||endCity.equals("")) {
			endPoiAddress = AppUtils.getCityAndAddress(fragment.mMainActivity,( (double) endLat)/100000, ( (double) endLon)/100000);
			if(endPoiAddress[0].equals("")){
				fragment.mHandler.sendEmptyMessage(FmTransferFragment.TRANSFER_DECODE_ERROR);
				return;
			}
			String city = endPoiAddress[0];
			fragment.outPoiObjectEndPoint.setCity(city);
			fragment.outPoiObjectEndPoint.setCityName(city);
		}
		if(endPoiAddress == null){
			endPoiAddress = AppUtils.getCityAndAddress(fragment.mMainActivity,( (double) endLat)/100000, ( (double) endLon)/100000);
		}
		if(endName==null||endName.equals("")){
			if(endPoiAddress!=null){
				fragment.outPoiObjectEndPoint.setName(endPoiAddress[1]);
				fragment.outPoiObjectEndPoint.setAddress(endPoiAddress[1]);
			}
		}
		// Cities are compared by cityName with equals, so two different spellings of one city
		// count as a mismatch.
		if(!fragment.outPoiObjectStartPoint.getCityName().equals(fragment.outPoiObjectEndPoint.getCityName())){
			fragment.mHandler.sendEmptyMessage(FmTransferFragment.TRANSFER_CITY_NOMATCH);
		}else{
			// Only the action and zeroed coordinate extras are put on the intent; the points
			// themselves stay in the fragment fields.
			intent.setAction(Intent.ACTION_MAIN);
			intent.putExtra("tf_sp_lat", 0);
			intent.putExtra("tf_sp_lng", 0);
			intent.putExtra("tf_ep_lat", 0);
			intent.putExtra("tf_ep_lng", 0);
			fragment.mHandler.sendEmptyMessage(FmTransferFragment.TRANSFER_SEARCHTRANSFER);
		}
	}

}
