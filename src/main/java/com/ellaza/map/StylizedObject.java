/*
 * Base for native-backed map objects whose look is chosen by a named style class. Each call is
 * skipped while mHandle is 0, returning null or false, and otherwise runs under
 * NativeEnv.SyncObject.
 */
package com.ellaza.map;

import com.ellaza.mapdal.NativeEnv;

public abstract class StylizedObject {
	
	private static final String TAG = "[StylizedObject]";
	
	private static native boolean nativeSetStyleClass(long handle, String styleClass);
	private static native String nativeGetStyleClass(long handle);
	
	protected long mHandle = 0;
	/**
	 * Left false here; subclass constructors set it once they have created the native object.
	 */
	protected boolean mCreated = false;
	
	public String getStyleClass() {
		String styleClass = null;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				styleClass = nativeGetStyleClass(mHandle);
			}
		}
		return styleClass;
	}
	
	public boolean setDefaultStyleClass() {
		boolean result = false;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				result = nativeSetStyleClass(mHandle, "DEFAULT");
			}
		}
		return result;
	}
	
	public boolean setStyleClass(String styleClass) {
		boolean result = false;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				result = nativeSetStyleClass(mHandle, styleClass);
			}
		}
		return result;
	}
	
}
