package com.ellaza.navi;

/**
 * Static facade over native camera calls. Unlike AvoidanceManager, nothing here checks NaviSession
 * initialization.
 */
public class CameraSystem {
	
	
	/**
	 * Values for setFilterMode, ordered from simple (0) to all (2).
	 */
	public static class FilterMode {
		public FilterMode(CameraSystem system){ this.system = system; }
		
		final CameraSystem system;
		
		public static final int simple = 0;
		public static final int standard = 1;
		public static final int all = 2;
	}
	
	/**
	 * Result codes of addUserCamera and replaceUserCamera; noError (0) means success.
	 */
	public static class ErrorCode {
		public final static int noError = 0;
		
		public final static int userCameraNoUserFile = 1;
		public final static int userCameraInvalidIndex = 2;
		public final static int userCameraGrabFailed = 3;
		public final static int userCameraRepeat = 4;
		public final static int userCameraInvalidId = 5;
		public final static int userCameraInvalidPos = 6;
		public final static int userCameraInvalidType = 7;
		
		public ErrorCode(CameraSystem system) {this.system = system;}
		
		final CameraSystem system;
	}
	
	// Debugger
	private static final String TAG = "[CameraSystem]";

	private static native int nativeAddUserCamera(int x,int y,int cameraType,short limit,String name,String userData);
	private static native int nativeReplaceUserCamera(int cameraId,int x,int y,int cameraType,short limit,String name,String userData);
	private static native void nativeClearSpeedingWarningCount();
	private static native int nativeGetSpeedingWarningCount();
	private static native UserCameraData[] nativeGetUserCamera(int cameraId,int number);

	public static native void enableVoice(boolean enable);
	public static native CameraData[] getCameras();
	public static native int getUserCameraNum();
	public static native int removeUserCamera(int cameraId);
	public static native int removeUserCameraById(int Id);
	public static native void saveUserCamera2File();
	public static native void setFilterMode(int serverFilterLevel);
	
	/**
	 * Add a user camera, it will return an ErrorCode value.
	 * If data is null, it returns ErrorCode.userCameraInvalidIndex.
	 */
	public static int addUserCamera(UserCameraData data) {
		// Null data is reported as userCameraInvalidIndex; no native call is made. A non-null data
		// needs a non-null position or this throws NullPointerException.
		if(data != null)
			return nativeAddUserCamera(data.position.x,data.position.y,data.type,data.speedLimit,data.name,data.userData);
		else
			return ErrorCode.userCameraInvalidIndex;
	}
	
	/** 
	 * Reset the count of speeding warnings
	 * */
	public static void clearSpeedingWarningCount(){
		nativeClearSpeedingWarningCount();
	}
	
	/** 
	 * Get the warning speeding count,it will return the count of speeding
	 * */
	public static int getSpeedingWarningCount(){
		return nativeGetSpeedingWarningCount();
	}
	
	/**
	 * Get the UserCameraData for specific id
	 */
	public static UserCameraData getUserCamera(int cameraId) {
		// Requests exactly one camera. An empty array yields null rather than an exception.
		UserCameraData[] datas = nativeGetUserCamera(cameraId, 1);
		UserCameraData ret = null;
		
		if(datas.length > 0) {
			ret = datas[0];
		}
		
		return ret;
	}
	
	/**
	 * Get a number of UserCameraData starting at specific id
	 */
	public static UserCameraData[] getUserCameras(int cameraId,int number) {
		return nativeGetUserCamera(cameraId, number);
	}
	
	/** Replace the user camera of specific id, it will return an ErrorCode value.
	 * If data is null, it returns ErrorCode.userCameraInvalidIndex. */
	public static int replaceUserCamera(int cameraId,UserCameraData data){
		// Same null handling as addUserCamera. cameraId picks the entry to replace, and the new
		// fields are passed unpacked.
		if(data != null)
			return nativeReplaceUserCamera(cameraId,data.position.x,data.position.y,
					data.type,data.speedLimit,data.name,data.userData);
		else
			return ErrorCode.userCameraInvalidIndex;
	}
}
