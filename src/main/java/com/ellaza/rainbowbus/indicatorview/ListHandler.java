/*
 * Handler that rebuilds the list adapters of a ViewPagerIndicatorView according to the message
 * code. Code 0 installs msg.obj as the new items for routeList, codes 1 and 2 redraw routeList
 * from items, and codes 3 to 5 redraw stationList from cachedItems.
 */
package com.ellaza.rainbowbus.indicatorview;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ListHandler extends Handler {
	
	final ViewPagerIndicatorView owner;
	
	
	
	ListHandler(ViewPagerIndicatorView view){
		super();
		owner = view;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				if(owner.items!=null){
					owner.items.clear();
				}
				
				owner.items = (List)msg.obj;
				owner.routeList.setAdapter(new IndicatorListAdapter(owner, owner.items));
				break;
			case 1:
			case 2:
				owner.routeList.setAdapter(new IndicatorListAdapter(owner, owner.items));
				break;
			case 3:
			case 4:
			case 5:
				owner.stationList.setAdapter(new IndicatorListAdapter(owner, owner.cachedItems));
				break;
			
			default:
			break;
		}
	}
}
