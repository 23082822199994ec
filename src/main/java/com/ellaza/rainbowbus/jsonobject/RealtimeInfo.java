package com.ellaza.rainbowbus.jsonobject;

import com.google.gson.Gson;

public class RealtimeInfo {
	public RealtimeInfo$BusInfos busInfos;
	
	public RealtimeInfo$BusInfos getBusInfos() {
		return busInfos;
	}
	
	public void setBusInfos(RealtimeInfo$BusInfos busInfos) {
		this.busInfos = busInfos;
	}
	
	@Override
	public String toString() {
		// Serializes the whole object graph with Gson, so every non-transient field becomes part
		// of the text.
		return new Gson().toJson(this);
	}
	
}
