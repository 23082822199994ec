package com.ellaza.navi;

/**
 * 导航开始语音播报模式。。
 * 
 */
public class NaviSession$NaviStartVoiceMode {
	/**
	 * detailed is 0 and brief is 1, so the default brief is not the zero value.
	 */
	final NaviSession session;

	public NaviSession$NaviStartVoiceMode(NaviSession session) {
		super();
		this.session = session;
	}

	/**
	 * 详细
	 */
	public static final int detailed = 0;

	/**
	 * 简略
	 */
	public static final int brief = 1;
}
