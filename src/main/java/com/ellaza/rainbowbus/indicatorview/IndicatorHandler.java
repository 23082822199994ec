/*
 * Handler that asks its IndicatorView to refresh on every message it receives, and skips the call
 * when it was built with no view.
 */
package com.ellaza.rainbowbus.indicatorview;

import android.os.Handler;
import android.os.Message;

class IndicatorHandler extends Handler{
	
	private IndicatorView indicator;
	
	public IndicatorHandler(IndicatorView indicator){
		this.indicator = indicator;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(indicator!=null){
			indicator.refresh();
		}
	}
}
