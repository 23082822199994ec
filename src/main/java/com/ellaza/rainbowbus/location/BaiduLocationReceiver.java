/*
 * Turns each Baidu SDK fix into an update of the owner's shared lastLocation and forwards that
 * object to the owner's callback. Only GPS and network fixes are used, and only when lastLocation
 * exists; other fix types are dropped. Network fixes add the city to the extras, GPS fixes set the
 * speed, and both add the address.
 */
package com.ellaza.rainbowbus.location;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaiduLocationReceiver implements BDLocationListener {
	
	final BaiduLocator owner;
	
	public BaiduLocationReceiver(BaiduLocator baiDuLocator){
		owner = baiDuLocator;
	}
	
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null)
            return;
        if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
            		|| location.getLocType() == BDLocation.TypeNetWorkLocation) && owner.lastLocation != null) {
            owner.lastLocation.setLatitude(location.getLatitude());
            owner.lastLocation.setLongitude(location.getLongitude());
            Bundle bundle = new Bundle();
            // city starts empty so that GPS fixes still carry the key.
            bundle.putString("city", "");
            // Speed is reset to 0 first so that a network fix never keeps a previous GPS speed.
            owner.lastLocation.setSpeed(0);
            if(location.getLocType() == BDLocation.TypeNetWorkLocation) {
            	bundle.putString("city", location.getCity());
        	} else if (location.getLocType() == BDLocation.TypeGpsLocation) {
        		 owner.lastLocation.setSpeed(location.getSpeed());	
        	}
            bundle.putString("address", location.getAddrStr());
            // The SDK time string is parsed in the default time zone; when it cannot be parsed,
            // the current time is used instead.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateStr = location.getTime();
            
            try {
                Date date = dateFormat.parse(dateStr);
                owner.lastLocation.setTime(date.getTime());
            } catch (ParseException e) {
                owner.lastLocation.setTime(System.currentTimeMillis());
                e.printStackTrace();
            }
            owner.lastLocation.setExtras(bundle);
            owner.lastLocation.setAccuracy(location.getRadius());
            if(owner.callback!=null){
            	// The same Location instance is passed on every update, so a callback that keeps a
            	// reference sees later changes.
            	owner.callback.getLocation(owner.lastLocation);
            }
            
        }
    }

    @Override
    public void onReceivePoi(BDLocation bdLocation) {
    }
	

}
