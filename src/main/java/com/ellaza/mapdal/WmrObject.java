/*
 * Wraps one node of a native region tree, identified by an int id, and forwards each query to a
 * static native function keyed by that id. The constructor stores the id and passes the id and
 * this instance to native code. Every query first checks the id against INVALID_ID and, if it
 * matches, returns a default without calling native code: INVALID_ID for ids and codes, 0 for
 * counts, null for borders and names. Navigation methods return bare int ids, so walking the tree
 * means wrapping each returned id in a new WmrObject.
 */
package com.ellaza.mapdal;

import android.graphics.Point;
import android.graphics.Rect;

public class WmrObject {

	/**
	 * The border of an administrative region, as the engine hands it back.
	 */
	public static class AdminBorder {
	}

	// Invalid wmr id
	public static final int INVALID_ID = -1;

	// Debugger
	private static final String TAG = "[WmrObject]";

	private static native boolean nativeCreate(int wmrId, WmrObject object);

	private static native int nativeFindChild(int wmrId, String name);

	private static native int nativeGetAdminCodeByWmrId(int wmrId);

	private static native AdminBorder nativeGetBorderById(int wmrId);

	private static native int nativeGetChildrenNumber(int wmrId);

	private static native int nativeGetChildrenNumberWithVisualNode(int wmrId,
			boolean avfObj);

	private static native int nativeGetFirstChild(int wmrId);

	private static native int nativeGetFirstChildWithVisualNode(int wmrid,
			boolean avfObj);

	private static native int nativeGetNextSibling(int wmrId);

	private static native int nativeGetParent(int wmrId);

	private static native String nativeGetRegionNameById(int wmrId, int level);

	/**
	 * Returns null for an unbound object, so a null result does not by itself show whether the
	 * native lookup failed.
	 */
	public AdminBorder getAdminBorder() {
		if (mWmrObjId != INVALID_ID) {
			return nativeGetBorderById(mWmrObjId);
		}
		return null;
	}

	/**
	 * An unbound object yields INVALID_ID (-1), the same value used for ids.
	 */
	public int getAdminCode() {
		if (mWmrObjId == INVALID_ID) {
			return INVALID_ID;
		}
		return nativeGetAdminCodeByWmrId(mWmrObjId);
	}

	/**
	 * The name goes to native code unchanged; only the id is checked here.
	 */
	public int getChildIdByName(String name) {
		if (mWmrObjId != INVALID_ID) {
			return nativeFindChild(mWmrObjId, name);
		}
		return INVALID_ID;
	}

	/**
	 * 0 is returned for an unbound object, so it cannot be told apart from a node with no
	 * children.
	 */
	public int getChildrenNumber() {
		if (mWmrObjId != INVALID_ID) {
			return nativeGetChildrenNumber(mWmrObjId);
		}
		return 0;
	}

	/**
	 * The flag is passed through unchanged to select the visual-node variant of the count.
	 */
	public int getChildrenNumberWithVisualNode(boolean avfNode) {
		if (mWmrObjId != INVALID_ID) {
			return nativeGetChildrenNumberWithVisualNode(mWmrObjId, avfNode);
		}
		return 0;
	}

	public int getFirstChildId() {
		if (mWmrObjId != INVALID_ID) {
			return nativeGetFirstChild(mWmrObjId);
		}
		return INVALID_ID;
	}

	public int getFirstChildIdWithVisualNode(boolean avfNode) {
		if (mWmrObjId != INVALID_ID) {
			return nativeGetFirstChildWithVisualNode(mWmrObjId, avfNode);
		}
		return INVALID_ID;
	}

	public int getId() {
		return mWmrObjId;
	}

	/**
	 * Together with getFirstChildId, this gives a first-child and next-sibling walk over the tree.
	 */
	public int getNextSiblingId() {
		if (mWmrObjId != INVALID_ID) {
			return nativeGetNextSibling(mWmrObjId);
		}
		return INVALID_ID;
	}

	public int getParentId() {
		if (mWmrObjId != INVALID_ID) {
			return nativeGetParent(mWmrObjId);
		}
		return INVALID_ID;
	}

	/**
	 * The level is passed through unchanged; null comes back for an unbound object.
	 */
	public String getRegionName(int level) {
		if (mWmrObjId != INVALID_ID) {
			return nativeGetRegionNameById(mWmrObjId, level);
		}
		return null;
	}

	/**
	 * Prints the public fields as they stand, so after a construction with INVALID_ID they show
	 * their Java defaults.
	 */
	@Override
	public String toString() {
		return "{WmrId: " + mWmrObjId
				+ "; level: " + level
				+ "; specialAdmin: " + specialAdmin
				+ "; rect: " + area
				+ "; pos: " + pos
				+ "; chsName: " + chsName
				+ "; adminCode: " + adminCode
				+ "; isVirtualObj: " + isVirtualObj
				+ "}";
	}

	/* id of this object */
	private int mWmrObjId = INVALID_ID;

	/* the level of this object */
	public short level;
	/* is special admin object or not */
	public boolean specialAdmin;
	/* Area of this object */
	public Rect area;
	/* Position of this object */
	public Point pos;
	/* Chinese name of this object */
	public String chsName;
	/* admin code of this object */
	public String adminCode;
	/* is VirtualObject or not */
	public boolean isVirtualObj;

	/**
	 * With INVALID_ID the native side is not called, and the object stays unbound with all fields
	 * at their defaults.
	 */
	public WmrObject(int objId) {
		if (objId != INVALID_ID) {
			mWmrObjId = objId;
			nativeCreate(mWmrObjId, this);
		}
	}
}
