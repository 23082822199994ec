package com.ellaza.mapdal;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Process-wide singleton. mInited is static: before init() and after cleanup() every method skips
 * native code and returns a fallback of null, false or -1.
 */
public class WorldManager {

	/**
	 * The districts of one ped-wmr object, as the engine hands them back.
	 */
	public static class DistrictInfo {
	}

	/**
	 * One poi-wmr object found at a position, as the engine hands it back.
	 */
	public static class PoiWmrObj {
	}
	
	//Debugger
	private static final String TAG = "[WorldManager]";
	
	private static native void nativeCleanup();
	
	private static native boolean nativeDataExits(int dataVersion);
	
	private static native String nativeGetCompleteRegionName(int viewx ,int viewy ,int viewz);
	
	private static native String nativeGetDataFileWithoutExt(int dataVersion);
	
	private static native int nativeGetDataState(int dataVersion);
	
	private static native int nativeGetIdByAdminCode(int adminCode);
	
	private static native int nativeGetIdByPosition(int x,int y);
	
	private static native String nativeGetPedAdminRegionName(int x,int y);

	private static native int nativeGetPedIdByPosition(int x, int y);
	
	private static native DistrictInfo nativeGetPedObjArray(int pedId);
	
	private static native String nativeGetRegionName(int x,int y,int level);
	
	private static native int nativeGetRoot();
	
	private static native int nativeGetWmrIdByAdminCodeStr(String adminCode);
	
	private static native Rect nativeGetWorldBound();
	
	private static native int nativeHas0achinaNode();
	
	private static native void nativeInit();
	
	private static native int[] nativeQueryAvfObjects(int left, int top, int right, int bottom, int sql);
	
	private static native int[] nativeQueryByKeywordOrPY(int objLevel, String filter, int maxResult, int sort);
	
	private static native int[] nativeQueryPoiObjects(int left, int top, int right, int bottom, int sql);
	
	private static native PoiWmrObj[] nativeQueryPoiWmrObj(int mapX, int mapY, int level, int errorRadius);

	// This method will release all the memory used by this object
	public void cleanup() {
		if(mInited) {
			nativeCleanup();
			// The singleton is dropped and the flag reset together, so the next getInstance()
			// builds a fresh instance that needs init() again.
			mWorldManager = null;
			mInited = false;
		}
	}
	
	// Check validation of specified data
	public boolean dataExist(int dataVersion) {
		if(mInited) {
			return nativeDataExits(dataVersion);
		} else {
			return false;
		}
	}
	
	// Get complete region name of specified position.
	public String getCompleteRegionName(Point viewPos, int viewZoomLevel) {
		if(mInited) {
			return nativeGetCompleteRegionName(viewPos.x, viewPos.y, viewZoomLevel);
		} else {
			return null;
		}
	}
	
	// Get file name of specified data.
	// The return value does not contain file extension.
	public String getDataFileWithoutExt(int dataVersion) {
		if(mInited) {
			return nativeGetDataFileWithoutExt(dataVersion);
		} else {
			return null;
		}
	}
	
	// Get Running state of specified data.
	public int getDataState(int dataVersion) {
		if(mInited) {
			return nativeGetDataState(dataVersion);
		} else {
			// -1 is the not-initialized fallback here and in the id getters below, matching
			// WmrObject.INVALID_ID.
			return -1;
		}
	}
	
	// Get wmr object id by specified admin code.
	public int getIdByAdminCode(int adminCode) {
		if(mInited) {
			return nativeGetIdByAdminCode(adminCode);
		} else {
			return WmrObject.INVALID_ID;
		}
	}
	
	// Get wmr object id by specified admin code string.
	public int getIdByAdminCodeStr(String adminCode) {
		if(mInited) {
			return nativeGetWmrIdByAdminCodeStr(adminCode);
		} else {
			return WmrObject.INVALID_ID;
		}
	}

	// Get wmr object id by specified position.
	public int getIdByPosition(Point pos) {
		// pos must be non-null; a null Point throws NullPointerException before any native call.
		// The same holds for every Point or Rect parameter in this class.
		if(mInited) {
			return nativeGetIdByPosition(pos.x,pos.y);
		} else {
			return WmrObject.INVALID_ID;
		}
	}
	
	// Get ped-wmr object id of specified position
	public int getPedIdByPosition(Point pos) {
		if(mInited) {
			return nativeGetPedIdByPosition(pos.x, pos.y);
		} else {
			return WmrObject.INVALID_ID;
		}
	}
	
	/**
	 * The level argument is handed to nativeGetPedObjArray as its pedId parameter.
	 */
	public DistrictInfo getPedObjArray(int level) {
		if(mInited) {
			return nativeGetPedObjArray(level);
		} else {
			return null;
		}
	}
	/***
	 * Get admin region name for specified position.
	 * If bit 8 of level is set, the ped admin region name is returned,
	 * otherwise the region name for the given level.
	 */
	public String getRegionNameByPosition(Point pos, int level) {
		if(mInited) {
			// The mask tests the bit with value 8. For example, 8, 9 and 15 all take the ped path,
			// and that path does not pass level on. A level such as 4 goes to nativeGetRegionName
			// unchanged.
			if((level & 8)==8){
				return nativeGetPedAdminRegionName(pos.x, pos.y);
			}else{
				return nativeGetRegionName(pos.x, pos.y,level);
			}
		} else {
			return null;
		}
	}
	
	public int getRoot() {
		if(mInited) {
			return nativeGetRoot();
		} else {
			return WmrObject.INVALID_ID;
		}
	}
	
	public Rect getWorldBound() {
		if(mInited){
			return nativeGetWorldBound();
		} else {
			return null;
		}
	}
	
	public int has0achinaNode() {
		if(mInited) {
			return nativeHas0achinaNode();
		} else {
			return -1;
		}
	}
	
	// this method must be called befor any other method called.
	// most methods only return default values when called befor this method
	public void init() {
		// Idempotent: a second call does nothing until cleanup() clears the flag.
		if(mInited == false) {
			nativeInit();
			mInited = true;
		}
	}
	
	public boolean isInited() {
		return mInited;
	}
	
	// Search for specified wmr objects in given rectangle.
	public int[] queryAvfObjectIds(Rect view, int sqlNumber) {
		if(mInited) {
			// Edges go in left, top, right, bottom order. Callers must null-check the result,
			// since null is returned when not initialized.
			return nativeQueryAvfObjects(view.left, view.top, view.right, view.bottom, sqlNumber);
		} else {
			return null;
		}
	}
	
	// Query for ids of wmr objects matching the filter keyword or pinyin.
	public int[] queryByKeywordOrPY(int level, String filterKey, int maxResultNum, int acceptShortPinying) {
		if(mInited) {
			return nativeQueryByKeywordOrPY(level, filterKey, maxResultNum, acceptShortPinying);
		} else {
			return null;
		}
	}
	
	// Search for specified poi-wmr objects in given rectangle.
	public int[] queryPoiObjectIds(Rect view, int sqlNumber) {
		if(mInited) {
			return nativeQueryPoiObjects(view.left,view.top,view.right,view.bottom, sqlNumber);
		} else {
			return null;
		}
	}
	
	// Query for poi wmr obj in specified pos and level
	public PoiWmrObj [] queryPoiWmrObj(Point pos, int level, int approximately) {
		if(mInited) {
			return nativeQueryPoiWmrObj(pos.x, pos.y, level, approximately);
		} else {
			return null;
		}
	}

	// Singleton object
	private static WorldManager mWorldManager = null;

	private static boolean mInited = false;
	
	private WorldManager() {
	}
	
	/**
	 * Created lazily. After cleanup() a new instance is created here on the next call.
	 */
	public static WorldManager getInstance() {
		if (mWorldManager == null) {
			mWorldManager = new WorldManager();
		}
		return mWorldManager;
	}
}
