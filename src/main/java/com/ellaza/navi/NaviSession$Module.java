package com.ellaza.navi;

/**
 * 导航模块。
 * <p>
 * 导航模块是指一组相关功能的集合。在导航过程中，常常有些功能是一个独立的子系统，彼此之间虽然有关联，但是不影响工作。这样的功能就可以被认为是一个模块。启用或不启用这些模块，不会影响引擎主流程的工作。
 * <p>
 * 比如，“放大诱导图”模块就是一个独立的子系统。该模块独立更新数据，不影响引擎的导航播报，且可以通过布尔开关来确定是否被使用。
 * 
 */
public class NaviSession$Module {
	/**
	 * Each value is a single bit, used in NaviSessionParams.modules or passed to enableModule and
	 * isModuleEnabled. Combine them with |; for example, cameraWarning | expandView = 0x03. The
	 * list is not in bit order: tmcReport is 0x40 and tmcCollector is 0x80.
	 */
	final NaviSession session;

	public NaviSession$Module(NaviSession session) {
		super();
		this.session = session;
	}

	/**
	 * 电子警察模块
	 */
	public static final int cameraWarning = 0x01;

	/**
	 * 放大诱导图模块
	 */
	public static final int expandView = 0x02;

	/**
	 * 箭头渲染模块
	 */
	public static final int arrowRenderer = 0x04;

	/**
	 * 高速路口导航数据模块
	 */
	public static final int highwayGuide = 0x08;

	/**
	 * 超速警告模块，包括低速警告
	 */
	public static final int speedLimitWarning = 0x10;

	/**
	 * 强行政分段模块
	 */
	public static final int adminSpeaker = 0x20;

	/**
	 * TMC位置收集模块
	 */
	public static final int tmcCollector = 0x80;

	/**
	 * TMC上报模块
	 */
	public static final int tmcReport = 0x40;

	/**
	 * 车道线模块
	 */
	public static final int laneDetector = 0x200;

	/**
	 * 导航应用时，所有导航模块都应该启用
	 */
	public static final int all = 0x3FF;
}
