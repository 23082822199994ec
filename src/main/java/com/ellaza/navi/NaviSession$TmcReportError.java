package com.ellaza.navi;

/**
 * TMC上报错误。
 * 
 */
public class NaviSession$TmcReportError {
	/**
	 * The codes are static; the session field only ties an instance to its NaviSession.
	 */
	final NaviSession session;

	public NaviSession$TmcReportError(NaviSession session) {
		super();
		this.session = session;
	}

	/**
	 * 没有错误
	 */
	public static final int none = 0;

	/**
	 * 网络失败
	 */
	public static final int netFailed = 0;
};
