package com.ellaza.navi;

public class NaviSession$Mode {
	/**
	 * Values for setNaviMode and getNaviMode; getNaviMode reports auto before init.
	 */
	final NaviSession session;

	public NaviSession$Mode(NaviSession session) {
		super();
		this.session = session;
	}

	/**
	 * 离线模式
	 */
	public static final int offline = 0;
	/**
	 * 在线模式
	 */
	public static final int online = 1;
	/**
	 * 自动模式
	 */
	public static final int auto = 2;
}
