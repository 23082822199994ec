/*
 * Wraps a Baidu LocationClient created in the constructor and bound to a BaiduLocationReceiver,
 * which writes fixes into lastLocation and reports them through callback. Callers set options with
 * setScanSpan, register a LocationCallback and then call startLocating; stopLocating halts the
 * client. The android LocationListener methods are empty, so fixes arrive only through the Baidu
 * receiver.
 */
package com.ellaza.rainbowbus.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ellaza.rainbowbus.RainbowApplication;

public class BaiduLocator implements LocationListener {
	
	private BaiduLocationReceiver receiver;
	
	private LocationClient client = null;
	
	LocationCallback callback;
	
	Location lastLocation;
	
	public BaiduLocator(){
		super();
		this.receiver = new BaiduLocationReceiver(this);
		initClient();
	}
	
	public void startLocating(){
		client.start();
		client.requestLocation();
	}
	
	/**
	 * Requests gcj02 coordinates with GPS on, the full address, no cache and one POI within 1000;
	 * time is passed as the SDK scan span.
	 */
	public void setScanSpan(int time){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("gcj02");
		option.setScanSpan(time);
		option.disableCache(true);
		option.setPoiNumber(1);
		option.setPoiDistance(1000.0f);
		option.setPoiExtraInfo(false);
		client.setLocOption(option);
	}
	
	public void setLocationCallback(LocationCallback locationCallback){
		callback = locationCallback;
	}
	
	public void stopLocating(){
		if(client!=null){
			client.stop();
		}
	}
	
	public void initClient(){
		client = new LocationClient(RainbowApplication.getInstance());
		client.setAK("YOUR_BAIDU_AK");
		client.registerLocationListener(receiver);
		// lastLocation must exist before any fix arrives, since the receiver ignores fixes while
		// it is null.
		lastLocation = new Location("cell");
		
	}
	
	@Override
	public void onLocationChanged(Location location) {
		
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
		
	}

	@Override
	public void onProviderEnabled(String provider) {
	
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
		
	}
	
	

}
