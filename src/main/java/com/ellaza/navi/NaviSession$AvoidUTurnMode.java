package com.ellaza.navi;

/**
 * 表示规避U形的模式。
 * 
 */
public class NaviSession$AvoidUTurnMode {
	/**
	 * Values for setAvoidUTurnMode. The constants are static, so no instance is needed to read
	 * them.
	 */
	final NaviSession session;

	public NaviSession$AvoidUTurnMode(NaviSession session) {
		super();
		this.session = session;
	}

	/**
	 * 禁用
	 */
	public static final int disable = 0;

	/**
	 * 根据情况自动决定是否规避，注意，该模式只在非直达关系下才生效
	 */
	public static final int auto = 1;

	/**
	 * 总是规避
	 */
	public static final int always = 2;
}
