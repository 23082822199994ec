package com.ellaza.navi;

import com.ellaza.mapdal.NaviCoreUtil;

public class License {
	private final static String TAG = "[License]";
	private static License mInstance = null;
	private static boolean mInited = false;

	private License() {
	}

	public static License getInstance() {
		if (null == mInstance) {
			mInstance = new License();
		}
		return mInstance;
	}

	/**
	 * Not guarded by the init flag; it works before initChecker.
	 */
	public boolean activateMobile(String key) {
		return nativeActivateMobile(key);
	}

	public class RightType {
		public final static int invalid = 0;
		public final static int use = 1;
		public final static int update = 2;
	}

	public class NaviDataState {
		public final static int exist = 1;
		public final static int valid = 1 << 1;
		public final static int vendorAuthorized = 1 << 2;
		public final static int versionAuthorized = 1 << 3;
		public final static int districtAuthorized = 1 << 4;
		/**
		 * Union of all five bits: 1 + 2 + 4 + 8 + 16 = 31.
		 */
		public final static int allDoNotUseIt = exist | valid | vendorAuthorized
				| versionAuthorized | districtAuthorized;
		/**
		 * Compared as a whole value, not as a bit, since -1 has every bit set.
		 */
		public final static int ready = -1;
	}
	
	public class Error {
		public final static int none = 0;
		public final static int general = 100;
		public final static int baseDataVendorMismatch = 101;
		public final static int baseDataExpired = 102;
		public final static int ioError = 103;
		public final static int deviceAuthError = 104;
		public final static int baseDataReadError = 105;
		public final static int comeraDataReadError = 106;
		public final static int cameraDataVendorMismathc = 107;
		public final static int cameraDataExpired = 108;
		public final static int cameraDataAuthError = 109;
		public final static int baseDataAuthError = 110;
		public final static int licenseFileError = 111;
		public final static int deviceIdReadError = 112;
		public final static int cameraGuidMismatch = 113;
		public final static int appNameError = 114;
		public final static int expired = 115;
	}

	/**
	 * Init Checker.If success, you can call other methods to get license
	 * information.
	 * 
	 * @param mobileId
	 *            xx-nnnnnn-mmmmmm. The mobile ID is separated by "-" into 3
	 *            parts of 2, 6 and 6 characters. If it does not match this
	 *            form, it is passed on as invalid.
	 * @param appName
	 *            The string that specifies your application.
	 * @return Refer to {@link Error}. Returns {@link Error#general} if the
	 *         checker is already initialized.
	 */
	public int initChecker(String mobileId, String appName) {
		// 100 is Error.general, returned when the checker is already initialized.
		int ret = 100;
		if (!mInited) {
			// The flag is set before the native calls, so even a failing init counts as
			// initialized. cleanupChecker must run before initChecker can run again.
			mInited = true;
			String[] parts;
			// 3 when the id has the 2-6-6 form, else 1. For example, "ab-123456-654321" gives 3,
			// while "ab-123456" or null gives 1. The id is passed on either way.
			int flags = 3;
			if (mobileId == null || (parts = mobileId.split("-")).length != 3
					|| parts[0].length() != 2 || parts[1].length() != 6
					|| parts[2].length() != 6) {
				flags = 1;
			}
			nativeInit(mobileId, flags, appName);
			ret = nativeCheckerInit();
		}
		return ret;
	}

	/**
	 * Clean up checker.
	 */
	public void cleanupChecker() {
		// Clears the flag after native cleanup, so a later initChecker runs fully again.
		if (mInited) {
			nativeCheckerCleanup();
			mInited = false;
		}
	}

	/**
	 * Get the license header.
	 * 
	 * @return The contents of license header file.
	 */
	public String getLicenseHeader() {
		// Not guarded by the init flag.
		return nativeGetLicenseHeader();
	}

	/**
	 * Get the base data state of a province.
	 * 
	 * @param provinceIndex
	 *            Get the state of provinceIndex provinces' basedata. The value
	 *            must be from 0 to getProvinceNumber()
	 * @return The state of base data, 1 if the checker is not initialized.
	 */
	public int checkProvince(int provinceIndex) {
		// 1 is the value returned when not initialized; it equals NaviDataState.exist.
		int ret = 1;
		if (mInited) {
			ret = nativeCheckerCheckProvince(provinceIndex);
		}
		return ret;
	}

	/**
	 * Get the base data state. You must call it again if you want to get the
	 * latest data state.
	 * 
	 * @return Refer to NaviDataState. 1 if the checker is not initialized.
	 */
	public int checkBaseData() {
		int ret = Error.general;
		if (mInited) {
			// When NaviCoreUtil reports base data state 1, this returns 16
			// (NaviDataState.districtAuthorized alone) without asking the checker.
			if (NaviCoreUtil.getBaseDataState() == 1) {
				return 16;
			}
			ret = nativeCheckerCheckBaseData();
		} else {
			// Uninitialized result is 1, matching checkProvince and checkCamera.
			ret = 1;
		}
		return ret;
	}

	/**
	 * Get the camera data state. You must call it again if you want to get the
	 * latest data state.
	 * 
	 * @return The state of camera data, 1 if the checker is not initialized.
	 */
	public int checkCamera() {
		int ret = Error.general;
		if (mInited) {
			ret = nativeCheckerCheckCamera();
		} else {
			ret = 1;
		}
		return ret;
	}

	/**
	 * Get the province number.
	 * 
	 * @return The Province number.
	 */
	public int getProvinceNumber() {
		int ret = 0;
		if (mInited) {
			ret = nativeCheckerGetProvinceNumber();
		}
		return ret;
	}

	/**
	 * Get the adminCode of a province.
	 * 
	 * @param province
	 *            Must be [0, getProvinceNumber)
	 * @return adminCode
	 */
	public int getProvinceAdminCode(int province) {
		// 0 is returned when not initialized, so it cannot be told apart from a native result of
		// 0.
		int ret = 0;
		if (mInited) {
			ret = nativeCheckerGetProvinceAdminCode(province);
		}
		return ret;
	}

	/**
	 * Get the camera right.
	 * 
	 * @return LicenseRight of the camera data, null if the checker is not
	 *         initialized.
	 */
	public LicenseRight getCameraRight() {
		LicenseRight ret = null;
		if (mInited) {
			ret = nativeCheckerGetCameraRight();
		}
		return ret;
	}

	/**
	 * Get device's Id.
	 * 
	 * @return deviceId
	 */
	public String getDeviceId() {
		// Device id and model calls are not guarded by the init flag.
		return nativeGetDeviceId();
	}

	/**
	 * Get device's model.
	 * 
	 * @return deviceModel
	 */
	public String getDeviceModel() {
		return nativeGetDeviceModel();
	}

	private static native boolean nativeActivateMobile(String key);

	private static native void nativeInit(String key, int keyValid, String name);

	private static native int nativeCheckerInit();

	private static native void nativeCheckerCleanup();

	private static native String nativeGetLicenseHeader();

	private static native int nativeCheckerCheckProvince(int province);

	private static native int nativeCheckerCheckBaseData();

	private static native int nativeCheckerCheckCamera();

	private static native int nativeCheckerGetProvinceNumber();

	private static native int nativeCheckerGetProvinceAdminCode(int province);

	private static native LicenseRight nativeCheckerGetCameraRight();

	private static native String nativeGetDeviceId();

	private static native String nativeGetDeviceModel();
}
