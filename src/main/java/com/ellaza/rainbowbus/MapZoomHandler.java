package com.ellaza.rainbowbus;

import android.os.Handler;

/**
 * Takes the map's zoom, compass and my-location messages (100, 110, 111) until a map screen puts
 * its own handler on the map; the host screen has no map buttons, so it lets them pass unused.
 */
class MapZoomHandler extends Handler {

	MapZoomHandler(MainActivity mainActivity) {
	}
}
