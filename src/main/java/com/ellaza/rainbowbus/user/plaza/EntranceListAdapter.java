package com.ellaza.rainbowbus.user.plaza;

/**
 * Result of a publish: code 3 on success, code 4 on error, handled on the fragment's handler.
 */
class EntranceListAdapter extends NearbyLinesCallback {
	EntranceListAdapter(PublishPlazaFragment fragment) {
		super(fragment);
	}
}
