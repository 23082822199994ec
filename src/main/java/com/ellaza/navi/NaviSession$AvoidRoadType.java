package com.ellaza.navi;

/**
 * 表示规避道路类型。支持在算路时通过掩码的方式设置不想走的道路。
 * <p>
 * 掩码是一个位域，按照不同的比特位设置值，来达到表示不同的道路类型到信息。
 * 
 */
public class NaviSession$AvoidRoadType {
	final NaviSession session;

	public NaviSession$AvoidRoadType(NaviSession session) {
		super();
		this.session = session;
	}

	/**
	 * All 32 bits are set, so as a Java int this reads as -1.
	 */
	public static final int max = 0xFFFFFFFF;
	public static final int none = 0;
	/**
	 * Masks combine with |; for example, highway | toll = 1 | 2 = 3.
	 */
	public static final int highway = (1 << 0);
	public static final int toll = (1 << 1);
	public static final int sailingRoute = (1 << 2);
}
