package com.ellaza.rainbowbus.jsonobject;

/**
 * count is a String and is not checked against station.length. station stays null until assigned.
 */
public class NearDetailBean$Stations{
		public String count;
		public NearDetailBean$Station[] station;
		final NearDetailBean nearDetailBean;
		public NearDetailBean$Stations(NearDetailBean nearDetailBean){
			this.nearDetailBean = nearDetailBean;
		}
	}
