package com.ellaza.poiquery;

import com.ellaza.mapdal.PoiFavorite;

/**
 * One query result as a favourite.
 */
public class PoiFavoriteInfo {
	public PoiFavorite fav;
}
