package com.ellaza.navi;

/**
 * One facility ahead on the highway, as the engine hands it back: its name and its
 * HighwayGuide.Type.
 */
public class HighwayGuideItem {
	public String name;
	public int type;
}
