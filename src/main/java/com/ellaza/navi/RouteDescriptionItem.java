package com.ellaza.navi;

import android.graphics.Point;

// 路线中的一条路段描述
public class RouteDescriptionItem {
	public String title;
	public String subtitle;
	public int distance;
	/**
	 * Holds a RouteDescriptionItem$TurnIconID value.
	 */
	public int iconId;
	public Point position;
	public boolean isChild;
	

	/**
	 * Private and never called from Java, so instances are built by native code such as
	 * nativeGetDescriptionItem. The two coordinates are wrapped in a new Point.
	 */
	private RouteDescriptionItem(String title, String subtitle, int distance, int turnIconID, int pointx, int pointy,
			boolean isChild) {
		super();
		this.title = title;
		this.subtitle = subtitle;
		this.distance = distance;
		this.iconId = turnIconID;
		this.position = new Point(pointx, pointy);
		this.isChild = isChild;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RouteDescriptionItem [title=");
		builder.append(title);
		builder.append(", subtitle=");
		builder.append(subtitle);
		builder.append(", distance=");
		builder.append(distance);
		builder.append(", iconId=");
		builder.append(iconId);
		builder.append(", position=");
		builder.append(position);
		builder.append(", isChild=");
		builder.append(isChild);
		builder.append("]");
		return builder.toString();
	}
}
