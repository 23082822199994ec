package com.ellaza.navi;

/**
 * 道路命令和转向命令播报优先级。
 * 
 */
public class NaviSession$GuidanceMode {
	/**
	 * Values for setGuidanceMode, ordered from road-command priority (0) to turn-command priority
	 * (2).
	 */
	final NaviSession session;

	public NaviSession$GuidanceMode(NaviSession session) {
		super();
		this.session = session;
	}

	/**
	 * 道路命令优先
	 */
	public static final int concise = 0;

	/**
	 * 道路命令和转向命令并重
	 */
	public static final int standard = 1;

	/**
	 * 转向命令优先
	 */
	public static final int safe = 2;
}
