package com.ellaza.rainbowbus.user.plaza;

/**
 * Told by PublishPlazaFragment how a publish ended, so the list that opened it can refresh.
 */
public interface PublishRefreshListener {
	/**
	 * True after a "200" publish response, false after a failure.
	 */
	void refreshAfterPublish(boolean succeed);
}
