package com.ellaza.rainbowbus.user;

/**
 * Pauses image loading while FmMessageNotificationFragment's list flings.
 */
class NotificationScrollListener extends ListScrollListener {
	NotificationScrollListener(FmMessageNotificationFragment fragment) {
		super(fragment);
	}
}
