/*
 * Static native bindings for highway guidance: a mode setting with values from Mode, the list of
 * highway items, and the next service area, where an empty native result becomes null.
 */
package com.ellaza.navi;

import android.text.TextUtils;

/**
 * 高速引导
 * 
 */
public class HighwayGuide {
	
	/**
	 * 获取引导模式
	 * 
	 * @return
	 */
	public static native int getMode();
	
	public class Mode {
		public static final int stardard = 0;
		public static final int excludeServiceArea = 1;
	}
	
	/**
	 * 设置引导模式
	 * 
	 * @param mode
	 */
	public static native void setMode(int mode);
	
	public class Type {
		public static final int invalid = 0;
		public static final int IC = 1;	// 入口
		public static final int JC = 2;	// 出口
		public static final int SA = 3;	// 停车休息区
		public static final int PA = 4;	// 智能服务区
		public static final int TG = 5;	// 收费站
	}
	
	/**
	 * 获取高速信息
	 * 
	 * @return
	 */
	public native static HighwayGuideItem[] getItems();
	
	private native static HighwayGuideItem nativeGetNextServiceArea();
	
	/**
	 * 获取下一个服务区
	 * 
	 * @return
	 */
	public static HighwayGuideItem getNextServiceArea() {
		HighwayGuideItem ret = nativeGetNextServiceArea();
		// Native code returns an item even when no service area exists; an empty name together
		// with type 0, Type.invalid, is treated as none.
		if (TextUtils.isEmpty(ret.name)	&& ret.type == 0) {
			return	null;
		}
		return	ret;
	}
}
