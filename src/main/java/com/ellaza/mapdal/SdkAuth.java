/*
 * Reports SDK license and permission state. It turns native error codes and permission bit masks
 * into readable text, and reads the permission mask, update time and expiry time from native code
 * once NativeEnv is initialised. Before that it returns fixed fallbacks. The debug setters and the
 * enable query only log a warning; isEnable always returns true.
 */
package com.ellaza.mapdal;

import android.util.Log;

/**
 * 鉴权验证
 */
public class SdkAuth {
	// Constants
	private static final String TAG = "[SdkAuth]";
	
	// Static Variables
	private static SdkAuth mInstance = null;
	private static boolean mInited = false;
	
	// 单件模式
	private SdkAuth() {
	}
	/**
	 * Creates the single instance lazily on the first call.
	 */
	public static SdkAuth getInstance() {
		if (mInstance == null) {
			mInstance = new SdkAuth();
		}
		return mInstance;
	}
	
	/* native */
	private static native int nativeGetPermissions();
	
	/* native */
	private static native DateTime nativeGetExpiredTime();
	
	/* native */
	private static native DateTime nativeGetUpdateTime();
	
	/* native */
	private static native boolean nativeIsEnable();
	
	/* native */
	private static native void nativeEnable(boolean enable);
	
	/* native */
	private static native void nativeSetServerUrlBase(String baseUrl);
	
	/* native */
	private static native void nativeSetTimeServerUrlBase(String baseUrl);
	
	/**
	 * 返回鉴权错误码对应的描述
	 * @return
	 */
	public String errorCodeToString(int errCode) {
		// Before native initialisation every code gives "Uninitialized!"; afterwards any code not
		// listed below gives "Unknown Error".
		if (!NativeEnv.isInited()) {
			return "Uninitialized!";
		}
		StringBuilder builder = new StringBuilder();
		switch (errCode) {
		case 0:
			builder.append("None");
			break;
		case 201:
			builder.append("Key is mismatch");
			break;
		case 303:
			builder.append("Key is invalid");
			break;
		case 302:
			builder.append("License is expired");
			break;
		case 305:
			builder.append("License is missing");
			break;
		case 306:
			builder.append("Error on reading device ID");
			break;
		case 307:
			builder.append("Error on reading/writing license");
			break;
		case 308:
			builder.append("The format of license is error");
			break;
		case 309:
			builder.append("Device ID is mismatch");
			break;
		case 301:
			builder.append("Network is unavaliable");
			break;
		case 304:
			builder.append("No permission");
			break;
		case 401:
			builder.append("Content from internet is error");
			break;
		case 400:
			builder.append("Other error");
			break;
		case 402:
			builder.append("Activation limit reached");
			break;
		default:
			builder.append("Unknown Error");
			break;
		}
		return builder.toString();
	}
	
	/**
	 * 解析权限码，返回字符串表示
	 * @param permissions
	 * @return
	 */
	public String permissionsToString(int permissions) {
		if (!NativeEnv.isInited()) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		// Each bit adds one name followed by a comma, in this fixed order. Example: permissions 5
		// (bits 1 and 4) gives "Navigation,Map" once the trailing comma is removed.
		if ((permissions & 8) == 8) {
			builder.append("LocationServices");
			builder.append(",");
		}
		if ((permissions & 4) == 4) {
			builder.append("Navigation");
			builder.append(",");
		}
		if ((permissions & 1) == 1) {
			builder.append("Map");
			builder.append(",");
		}
		if ((permissions & 2) == 2) {
			builder.append("POIQuery");
			builder.append(",");
		}
		// BusQuery is last and adds no comma, so there is no comma to trim when this bit is set.
		if ((permissions & 0x10) == 0x10) {
			builder.append("BusQuery");
		}
		
		// An empty builder means no known bit was set, for example 0 or 0x20, and then "No
		// Permissions" is returned.
		if (builder.length() > 1) {
			if (builder.charAt(builder.length() - 1) == ',') {
				builder.setLength(builder.length() - 1);
			}
		} else {
			builder.append("No Permissions");
		}
		return builder.toString();
	}
	
	/**
	 * 获取权限码
	 * @return
	 */
	public int getPermissions() {
		if (!NativeEnv.isInited()) {
			return 0;
		}
		return nativeGetPermissions();
	}
	
	/**
	 * 获取鉴权更新时间
	 */
	public DateTime getUpdateTime() {
		if (!NativeEnv.isInited()) {
			// Before initialisation a DateTime with all six fields set to zero is returned instead
			// of calling native code.
			return new DateTime((short)0,(short)0,(short)0,(short)0,(short)0,(short)0);
		}
		return nativeGetUpdateTime();
	}
	
	/**
	 * 获取License过期时间
	 */
	public DateTime getExpiredTime() {
		if (!NativeEnv.isInited()) {
			return new DateTime((short)0,(short)0,(short)0,(short)0,(short)0,(short)0);
		}
		return nativeGetExpiredTime();
	}
	
	/**
	 * 调试接口，发布版本中仅输出警告
	 * @param enable
	 */
    public void enable(boolean enable) {
    	Log.w(TAG, "[enable] Use a debug API in release mode!");
    	return;
    }
	
    /**
     * 调试接口，发布版本中仅输出警告并返回true
     */
    boolean isEnable() {
    	Log.w(TAG, "[isEnable] Use a debug API in release mode!");
    	return true;
    }
    
    /**
     * 调试接口，发布版本中仅输出警告
     * @param serverUrlBase
     */
    void setServerUrlBase(String serverUrlBase) {
    	Log.w(TAG, "[setServerUrlBase] Use a debug API in release mode!");
    	return;
    }
    
    /**
     * 调试接口，发布版本中仅输出警告
     * @param newUrlBase
     */
    void setTimeServerUrlBase(String newUrlBase) {
    	Log.w(TAG, "[setTimeServerUrlBase] Use a debug API in release mode!");
    	return;
    }
    
    public boolean isInited() {
        return mInited;
    }
}
