package com.ellaza.rainbowbus.jsonobject;

/**
 * Keeps a fixed back-reference to the owning NearDetailBean, set once at construction.
 */
public class NearDetailBean$Mapinfo{
		public String center;
		public String scale;
		final NearDetailBean nearDetailBean;
		public NearDetailBean$Mapinfo(NearDetailBean nearDetailBean){
			this.nearDetailBean = nearDetailBean;
		}
	}
