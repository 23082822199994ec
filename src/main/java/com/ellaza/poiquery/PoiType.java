package com.ellaza.poiquery;

/**
 * One POI type of the engine's type tree, as PoiTypeManager returns it.
 */
public class PoiType {
}
