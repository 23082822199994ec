package com.ellaza.rainbowbus.user;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the end of a publish on to every screen that has asked to hear of it (MainActivity's
 * publishStateNotifier, the state listener of each publish page that showPublishPage opens).
 */
public class PublishStateNotifier implements PublishStateListener {

	private final List<PublishStateListener> listeners = new ArrayList<PublishStateListener>();

	public void addListener(PublishStateListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(PublishStateListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onFinished(boolean succeed) {
		for (PublishStateListener listener : new ArrayList<PublishStateListener>(listeners)) {
			listener.onFinished(succeed);
		}
	}
}
