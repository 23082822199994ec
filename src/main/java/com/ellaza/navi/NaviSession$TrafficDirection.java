package com.ellaza.navi;

public class NaviSession$TrafficDirection {
	/**
	 * rightHand is 0, so a zero int compares equal to right-hand traffic.
	 */
	final NaviSession session;

	public NaviSession$TrafficDirection(NaviSession session) {
		super();
		this.session = session;
	}

	/**
	 * 右侧通行
	 */
	public static final int rightHand = 0;

	/**
	 * 左侧通行
	 */
	public static final int leftHand = 1;
}
