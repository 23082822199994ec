/*
 * Holds one reverse-geocoding result as public fields: a position, two distances, a navigation
 * point, a type code, region names, and descriptions of a nearby POI and road. The private
 * constructor builds both points from raw x/y ints. The public constructor takes ready-made
 * Points. toPoiFavorite flattens the fields back into ints and strings and hands them to a native
 * method that builds the PoiFavorite. toString prints every field for debugging.
 */
package com.ellaza.poiquery;

import android.graphics.Point;

import com.ellaza.mapdal.PoiFavorite;

public class ReverseGeocoderDetail {
	public Point pos;
	public int distance;
	public int roadDistance;
	public Point naviPos;
	public int type;
	public String province;
	public String city;
	public String area;
	public String typeName;
	public String poiDirection;
	public String poiArea;
	public String poiCity;
	public String poiName;
	public String poiAddress;
	public String roadName;
	public String roadDirection;
	public String roadLevel;
	
	/**
	 * Takes each point as a separate x/y pair and wraps it in a new Point. The parameters are in
	 * the same order as nativeToPoiFavorite's, so adding a field means changing both lists
	 * together.
	 */
	private ReverseGeocoderDetail(int x, int y, 
			int distance, 
			int roadDistance, 
			int x2, int y2, 
			int type,
			String province,
			String city,
			String area,
			String typeName, 
			String poiDirection, 
			String poiArea, 
			String poiCity, 
			String poiName, 
			String poiAddress, 
			String roadName, 
			String roadDirection, 
			String roadLevel) {
		this.pos = new Point(x, y);
		this.distance = distance;
		this.roadDistance = roadDistance;
		this.naviPos = new Point(x2, y2);
		this.type = type;
		this.province = province;
		this.city = city;
		this.area = area;
		this.typeName = typeName;
		this.poiDirection = poiDirection;
		this.poiArea = poiArea;
		this.poiCity = poiCity;
		this.poiName = poiName;
		this.poiAddress = poiAddress;
		this.roadName = roadName;
		this.roadDirection = roadDirection;
		this.roadLevel = roadLevel;
	}
	
	/**
	 * Splits pos and naviPos into their x and y ints, so both must be non-null or this throws
	 * NullPointerException.
	 */
	public PoiFavorite toPoiFavorite() {
		return nativeToPoiFavorite(pos.x, pos.y, 
				distance, 
				roadDistance, 
				naviPos.x, naviPos.y, 
				type,
				province,
				city,
				area,
				typeName, 
				poiDirection, 
				poiArea, 
				poiCity, 
				poiName, 
				poiAddress, 
				roadName, 
				roadDirection, 
				roadLevel);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// pos.toString() and naviPos.toString() need non-null points, while null strings are
		// written as "null" by StringBuilder.append.
		builder.append("{pos: ").append(pos.toString())
				.append(", distance: ").append(distance)
				.append(", roadDistance: ").append(roadDistance)
				.append(", naviPos: ").append(naviPos.toString())
				.append(", type: ").append(type)
				.append(", province: ").append(province)
				.append(", city: ").append(city)
				.append(", area: ").append(area)
				.append(", typeName: ").append(typeName)
				.append(", poiDirection: ").append(poiDirection)
				.append(", poiArea: ").append(poiArea)
				.append(", poiCity: ").append(poiCity)
				.append(", poiName: ").append(poiName)
				.append(", poiAddress: ").append(poiAddress)
				.append(", roadName: ").append(roadName)
				.append(", roadDirection: ").append(roadDirection)
				.append(", roadLevel: ").append(roadLevel)
				.append("}");
		return builder.toString();
	}

	/**
	 * Stores the caller's Point references as they are, so later changes to those objects show up
	 * in this result.
	 */
	public ReverseGeocoderDetail(Point pos, int distance, int roadDistance,
			Point naviPos, int type, String province, String city, String area,
			String typeName, String poiDirection, String poiArea,
			String poiCity, String poiName, String poiAddress,
			String roadName, String roadDirection, String roadLevel) {
		super();
		this.pos = pos;
		this.distance = distance;
		this.roadDistance = roadDistance;
		this.naviPos = naviPos;
		this.type = type;
		this.province = province;
		this.city = city;
		this.area = area;
		this.typeName = typeName;
		this.poiDirection = poiDirection;
		this.poiArea = poiArea;
		this.poiCity = poiCity;
		this.poiName = poiName;
		this.poiAddress = poiAddress;
		this.roadName = roadName;
		this.roadDirection = roadDirection;
		this.roadLevel = roadLevel;
	}

	/**
	 * The body is in a loaded native library, so the parameter count, order and types must keep
	 * matching the native signature.
	 */
	private static native PoiFavorite nativeToPoiFavorite(
			int x, int y,
			int distance,
			int roadDistance,
			int x2, int y2,
			int type,
			String province,
			String city,
			String area,
			String typeName,
			String poiDirection,
			String poiArea,
			String poiCity,
			String poiName,
			String poiAddress,
			String roadName,
			String roadDirection,
			String roadLevel);

}
