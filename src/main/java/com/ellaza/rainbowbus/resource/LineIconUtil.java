package com.ellaza.rainbowbus.resource;

import com.ellaza.rainbowbus.RainbowApplication;

/**
 * The drawable of a line's icon or ticket, stored by its resource name in DBLineIconTic.
 */
public class LineIconUtil {

	/** 0 when the app has no drawable of that name. */
	public static int getResourceId(String name) {
		RainbowApplication application = RainbowApplication.getInstance();
		return application.getResources().getIdentifier(name, "drawable", application.getPackageName());
	}
}
