/*
 * Describes a named rectangle to avoid during routing, together with its id.
 */
package com.ellaza.navi;

import android.graphics.Rect;

public class AvoidanceArea {
	
	public Rect area;
	public String name;
	public int id;

	/**
	 * Private, so only native code or this class can build areas that carry a real id.
	 */
	private AvoidanceArea(int left, int top, int right, int bottom, String name, int realId) {
		this.area = new Rect(left, top, right, bottom);
		this.name = name;
		this.id = realId;
	}

	/**
	 * Sets id to -1 to mark an area built in Java that has no native id.
	 */
	public AvoidanceArea(Rect area,String name) {
		this.area = area;
		this.name = name;
		this.id = -1;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AvoidanceArea [id=");
		builder.append(id);
		builder.append(", area=");
		builder.append(area);
		builder.append(", name=");
		builder.append(name);
		builder.append("]");
		return builder.toString();
	}
	
}
