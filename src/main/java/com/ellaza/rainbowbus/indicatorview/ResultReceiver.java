/*
 * Receives search results for a ViewPagerIndicatorView and stores them in the owner's lists. It
 * then posts a code to the owner's handler so that ListHandler redraws the matching list.
 */
package com.ellaza.rainbowbus.indicatorview;

import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.OUTLine;

import java.util.ArrayList;

class ResultReceiver implements ResultCallback {
	
	final ViewPagerIndicatorView owner;
	
	ResultReceiver(ViewPagerIndicatorView view){
		owner = view;
	}
	
	@Override
	public void onSuccess(Object obj) {
		if(obj instanceof ArrayList){
			ArrayList old = (ArrayList) obj;
			// Empty results and non-list results are ignored, so the previous list stays on
			// screen.
			if(old!=null&&old.size()>0){
				// line results fill the first list, anything else the second
				if(old.get(0) instanceof OUTLine){
					if(owner.items==null){
						// The first result list is adopted as it is; later results are copied into
						// that same list object.
						owner.items = (ArrayList<OUTLine>) obj;
					}else{
						owner.items.clear();
						owner.items.addAll((ArrayList<OUTLine>) obj);
					}
					owner.handler.sendEmptyMessage(2);
				}else{
					if(owner.cachedItems==null){
						owner.cachedItems = (ArrayList) obj;
					}else{
						owner.cachedItems.clear();
						owner.cachedItems.addAll((ArrayList) obj);
					}
					owner.handler.sendEmptyMessage(3);
				}
			}
		}
	}
	
	@Override
	public void onError(Exception e) {
		
	}
}
