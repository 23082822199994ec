/*
 * Lazily created singleton that forwards every call straight to a native type catalogue, with no
 * initialization check, unlike PoiQuery. Nothing is cached on the Java side, so every call goes
 * back to native code. Type ids, names and indices are plain ints and strings, and results from
 * one call can be passed back into another.
 */
package com.ellaza.poiquery;

public class PoiTypeManager {

	//////////////////////////////////////////
	// Static Data Members
	//////////////////////////////////////////
	public static final int ALL_TYPES = 1;

	private static PoiTypeManager mInstance = null;

	private PoiTypeManager() {

	}

	/**
	 * Created on first call with no locking; the instance holds no state.
	 */
	public static PoiTypeManager getInstance() {
		if (mInstance == null) mInstance = new PoiTypeManager();
		return mInstance;
	}

	public PoiType getObjectById(int typeId) {
		return nativeGetObjectById(typeId);
	}

	public int getObjectNumber() {
		return nativeGetObjectNumber();
	}

	/**
	 * All three arguments are passed through unchanged, and the native array is returned as is.
	 */
	public int[] getNaviInfoIds(int processFlag, int typeId, boolean verbose) {
		return nativeGetNaviInfoIds(processFlag, typeId, verbose);
	}

	public int getRoot() {
		return nativeGetRoot();
	}

	public int getIndexByType(int typeId) {
		return nativeGetIndexByType(typeId);
	}

	public int getFirstChild(int typeId) {
		return nativeGetFirstChild(typeId);
	}

	public int getNextSibling(int typeId) {
		return nativeGetNextSibling(typeId);
	}

	public int getParent(int typeId) {
		return nativeGetParent(typeId);
	}
	
	public int getKeyQueryTypeRoot(){
		return nativeGetKeyQueryTypeRoot();
	}

	public String getTypeName(int typeId) {
		return nativeGetTypeName(typeId);
	}

	public int getIndexByName(String typeName) {
		return nativeGetIndexByName(typeName);
	}
	
	/**
	 * The Java argument code goes to the native parameter named poiTypes, and poiType goes to the
	 * one named exCode.
	 */
	public int [] excludeTypeCode(int[] code, int poiType){
		return nativeExcludeTypeCode(code, poiType);
	}

	//////////////////////////////////////////
	// Native Definitions
	//////////////////////////////////////////
	private static native PoiType nativeGetObjectById(int typeId);
	private static native int nativeGetObjectNumber();
	private static native int[] nativeGetNaviInfoIds(int processFlag, int typeId, boolean verbose);

	private static native int nativeGetRoot();
	private static native int nativeGetIndexByType(int typeId);
	private static native int nativeGetFirstChild(int typeId);
	private static native int nativeGetNextSibling(int typeId);
	private static native int nativeGetParent(int typeId);
	private static native int nativeGetKeyQueryTypeRoot();

	private static native String nativeGetTypeName(int typeId);
	private static native int nativeGetIndexByName(String typeName);
	private static native int [] nativeExcludeTypeCode(int [] poiTypes, int exCode);
}
