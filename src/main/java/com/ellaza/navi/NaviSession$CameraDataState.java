package com.ellaza.navi;

/**
 * 电子警察数据状态。
 * 
 */
public class NaviSession$CameraDataState {
	/**
	 * Values returned by getCameraDataState, which gives none before init.
	 */
	final NaviSession session;

	public NaviSession$CameraDataState(NaviSession session) {
		super();
		this.session = session;
	}

	/**
	 * 无数据
	 */
	public static final int none = 0;
	/**
	 * VIP数据
	 */
	public static final int vip = 1;
	/**
	 * 普通数据
	 */
	public static final int normal = 2;
}
