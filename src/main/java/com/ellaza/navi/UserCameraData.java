/*
 * Camera record that adds a display name, an id and optional user data to CameraData. The private
 * constructor takes the full field set and turns empty user data into null. The two public
 * constructors take a Point, direction, code and name, and pass zero for the other CameraData
 * fields.
 */
package com.ellaza.navi;

import android.graphics.Point;

public class UserCameraData extends CameraData {

	public static final int MAX_USER_CAMERA_NAME_LENGTH = 31;
	public static final int MAX_USER_CAMERA_USERDATA_LENGTH = 255;

	public String name; //用户自定义显示名称，不超过31字节
	public int id; //用户自定义id
	public String userData; //用户自定义数据，默认为null

	/**
	* @param name 电子眼显示名称
	* @param userData 自定义数据，长度不超过255字节
	*/
	private UserCameraData(int x, int y, int direction, int range, short code, short order, int id, String name, int type, String userData) {
		// id is stored both in CameraData and in this class's own id field; the last super
		// argument is fixed at 0.
		super(x, y, direction, range, code, order, id, 0);
		this.name = name;
		this.id = id;
		// An empty string becomes null, so both forms of "no user data" read as null; userData
		// must be non-null at this point.
		this.userData = userData.length() == 0 ? null : userData;
	}

	public UserCameraData(Point position, int direction, short code, String name) {

		// range, the fifth argument, id and the last argument are passed as 0, and the caller's
		// code goes in the sixth position.
		super(position.x, position.y, direction, 0, (short)0, code, 0, 0);
		this.name = name;
		this.id = 0;
		this.userData = null;
	}

	public UserCameraData(Point position, int direction, short code, String name, String userData) {
		super(position.x, position.y, direction, 0, (short)0, code, 0, 0);
		this.name = name;
		this.id = 0;
		// Unlike the private constructor, this keeps an empty userData string as "" rather than
		// turning it into null.
		this.userData = userData;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("UserCameraData [name=").append(name).append(", id=")
				.append(id).append(", userData=").append(userData)
				.append(", ").append(super.toString()).append("]");
		return builder.toString();
	}
	
	
}
