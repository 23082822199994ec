package com.ellaza.map;

/**
 * The map's zoom levels: 0 (the whole country) to MAX_ZOOM (streets), one per entry of
 * Camera3D's step tables.
 */
public class Zoom {

	public static final int MAX_ZOOM = 17;
}
