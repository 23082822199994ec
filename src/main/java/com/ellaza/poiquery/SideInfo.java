package com.ellaza.poiquery;

/**
 * Where a result lies along the current route: the distance to it and the side of the road.
 */
public class SideInfo {
	public int distance;
	public int side;

	public SideInfo(int distance, int side) {
		this.distance = distance;
		this.side = side;
	}
}
