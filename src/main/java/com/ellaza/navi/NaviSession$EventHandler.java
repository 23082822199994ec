package com.ellaza.navi;

/**
 * The caller implements this and passes it to init. Every engine event arrives through this one
 * method, and the event code selects the payload type.
 */
public interface NaviSession$EventHandler {

	/**
	 * 导航事件触发通知函数。
	 * 
	 * @param event
	 *            事件类型。该字段意义请参见NaviSession类中的Event类。
	 * @param payload
	 *            传递的数据。具体意义根据事件类型不同，有所不同，请视事件类型的描述而定。
	 */
	void onNaviSessionEvent(int event, Object payload);
}
