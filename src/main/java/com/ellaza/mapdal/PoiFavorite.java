/*
 * A saved favorite place: a type code, a map position, a display position, a name and text
 * details. The short constructors copy the given point into both positions and leave the other
 * strings empty. The full constructor takes raw coordinates and turns null or single-space strings
 * into empty ones. Every constructor leaves the string fields non-null. pos and displayPos are
 * null only when no point is given. toString lists every field for logging.
 */
package com.ellaza.mapdal;

import android.graphics.Point;

/*收藏夹对象*/
public class PoiFavorite {
	public int type; /** 类型 */
	public Point pos; /** 坐标 */
	public Point displayPos; /** 展示坐标 */
	public String name; /** 名称 */
	public String address; /** 地址 */
	public String phoneNumber; /** 电话号码 */
	public String regionName; /** 地区名称 */
	public String typeName; /** 类型名称 */
	
	public PoiFavorite() {
		setDefault(null, null);
	}
	
	public PoiFavorite(Point pos) {
		setDefault(pos, null);
	}
	
	public PoiFavorite(Point pos, String name) {
		setDefault(pos, name);
	}
	
	public PoiFavorite(int type, int posX, int posY, int displayPosX, int displayPosY, 
			String name, String address, String phoneNumber, String regionName, String typeName) {
		set(type, posX, posY, displayPosX, displayPosY,
			name, address, phoneNumber, regionName, typeName);
	}
	
	// null 或单个空格的字符串按空字符串处理
	private void set(int type, int posX, int posY, int displayPosX, int displayPosY, 
			String name, String address, String phoneNumber, String regionName, String typeName) {
		this.type = type;
		this.pos = new Point(posX, posY);
		this.displayPos = new Point(displayPosX, displayPosY);
		// Example: a name of " " or null is stored as "", while "  " (two spaces) is kept
		// unchanged.
		this.name = name == null || name.equals(" ") ? "" : name;
		this.address = address == null || address.equals(" ") ? "" : address;
		this.phoneNumber = phoneNumber == null || phoneNumber.equals(" ") ? "" : phoneNumber;
		this.regionName = regionName == null || regionName.equals(" ") ? "" : regionName;
		this.typeName = typeName == null || typeName.equals(" ") ? "" : typeName;
	}

	private void setDefault(Point pos, String name) {
		this.type = 0;
		if (pos == null) {
			this.pos = null;
			this.displayPos = null;
		} else {
			// New Point objects are made, so later changes to the caller's point do not move this
			// favorite, and displayPos starts equal to pos.
			this.pos = new Point(pos.x, pos.y);
			this.displayPos = new Point(pos.x, pos.y);
		}
		if (name == null) {
			this.name = "";
		} else {
			this.name = name;
		}
		this.address = "";
		this.phoneNumber = "";
		this.regionName = "";
		this.typeName = "";
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PoiFavorite [type=");
		builder.append(type);
		builder.append(", pos=");
		builder.append(pos);
		builder.append(", displayPos=");
		builder.append(displayPos);
		builder.append(", name=");
		builder.append(name);
		builder.append(", address=");
		builder.append(address);
		builder.append(", phoneNumber=");
		builder.append(phoneNumber);
		builder.append(", regionName=");
		builder.append(regionName);
		builder.append(", typeName=");
		builder.append(typeName);
		builder.append("]");
		return builder.toString();
	}
	
}
