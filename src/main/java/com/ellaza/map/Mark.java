/*
 * Base for map marks that exposes callout style, position, title, subtitle, tag and the clickable,
 * hidden and selected flags, each stored in native code behind the inherited mHandle. Every method
 * first checks that the handle is non-zero. It then calls a static native under
 * NativeEnv.SyncObject, so its native access is serialised with the other wrappers that use that
 * lock. With a zero handle, setters do nothing and getters return a fallback without touching
 * native code. Mark never creates or frees the handle itself.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;

public abstract class Mark extends StylizedObject {
	private static final String TAG = "[Mark]";

	private static native CalloutStyle nativeGetCalloutStyle(long hMark);

	private static native Point nativeGetPosition(long hMark);

	private static native String nativeGetSubtitle(long hMark);

	private static native int nativeGetTag(long hMark);

	private static native String nativeGetTitle(long hMark);

	private static native boolean nativeIsClickable(long hMark);

	private static native boolean nativeIsHidden(long hMark);

	private static native boolean nativeIsSelected(long hMark);

	private static native void nativeSetCalloutStyle(long hMark, int titleSize, int detailSize, int titleColor,
			int detailColor, int titleHighColor, int detailHighColor, int drawableLeft, int drawableRight,
			float anchorX, float anchorY);

	private static native void nativeSetClickable(long hMark, boolean clickable);

	private static native void nativeSetHidden(long hMark, boolean hidden);

	private static native void nativeSetPosition(long hMark, int x, int y);

	private static native void nativeSetSubtitle(long hMark, String str);

	private static native void nativeSetTag(long hMark, int tag);

	private static native void nativeSetTitle(long hMark, String title);

	private static native void nativeShowCallout(long hMark, boolean show);

	/**
	 * Returns null on a zero handle; otherwise the CalloutStyle object comes from the native side.
	 */
	public CalloutStyle getCalloutStyle() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetCalloutStyle(mHandle);
			}
		}
		return null;
	}

	public Point getPosition() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetPosition(mHandle);
			}
		}
		return null;
	}

	public String getSubtitle() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetSubtitle(mHandle);
			}
		}
		return null;
	}

	/**
	 * Returns -1, not 0, when the handle is zero.
	 */
	public int getTag() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetTag(mHandle);
			}
		}
		return -1;
	}

	public String getTitle() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetTitle(mHandle);
			}
		}
		return null;
	}

	/**
	 * A zero handle gives false, the same answer as a mark that is not clickable, so callers
	 * cannot tell the two cases apart.
	 */
	public boolean isClickable() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeIsClickable(mHandle);
			}
		}
		return false;
	}

	public boolean isHidden() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeIsHidden(mHandle);
			}
		}
		return false;
	}

	public boolean isSelected() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeIsSelected(mHandle);
			}
		}
		return false;
	}

	public void setCalloutStyle(CalloutStyle style) {
		// When the handle is set, style and its anchor must be non-null because their fields are
		// read before the native call. The subtitle fields are passed to the native detail
		// parameters.
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetCalloutStyle(mHandle, style.titleSize, style.subtitleSize, style.titleColor,
						style.subtitleColor, style.titleColorHighlighted, style.subtitleColorHighlighted,
						style.leftIcon, style.rightIcon, style.anchor.getX(), style.anchor.getY());
			}
		}
	}

	public void setClickable(boolean clickable) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetClickable(mHandle, clickable);
			}
		}
	}

	public void setHidden(boolean hidden) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetHidden(mHandle, hidden);
			}
		}
	}

	/**
	 * Only the coordinates are passed; IconOverlay overrides this with its own native setter.
	 */
	public void setPosition(Point position) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetPosition(mHandle, position.x, position.y);
			}
		}
	}

	public void setSubtitle(String str) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetSubtitle(mHandle, str);
			}
		}
	}

	public void setTag(int tag) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetTag(mHandle, tag);
			}
		}
	}

	public void setTitle(String title) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetTitle(mHandle, title);
			}
		}
	}

	public void showCallout(boolean show) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeShowCallout(mHandle, show);
			}
		}
	}

}
