package com.ellaza.mapdal;

/**
 * <b>Auth, Authentication and permission managing class</b>
 * <p>
 * {@link #init(String, String)} has to be called before the other methods take effect.
 * </p>
 */
public class Auth {

    /**
     * Handed to the engine, which reports licence updates through it.
     */
    public interface Listener {
    }

    /**
     * What the licence grants for one data file, as the engine fills it in.
     */
    public static class DataInfo {
    }
    private static final String TAG = "[Auth]";  

    // Private members.
    private static boolean mInited = false;
    /**
     * mInited is static, so the initialized state is shared by every caller of getInstance.
     */
    private static Auth mInstance = null;
    
    /**
     * Accepts only ids that split on "-" into parts of 6, 2 and 6 characters, e.g.
     * "abcdef-12-ghijkl". An empty array passes, and a null element throws.
     */
    private boolean checkSDCardIdUniformity(String[] sdCardIds) {
		for (int i=0; i<sdCardIds.length; ++i) {
			String[] subIds = sdCardIds[i].split("-");
			if (subIds.length != 3) return false;
			if (subIds[0].length() != 6) return false;
			if (subIds[1].length() != 2) return false;
			if (subIds[2].length() != 6) return false;
		}
		return true;
    }
    // Constructor.
    private Auth() {
    	// Nothing.
    }

    public static Auth getInstance() {
        if (mInstance == null) {
            mInstance = new Auth();
        }
        return mInstance;
    }

    // Available methods.
    private native static int nativeCheckLicense();
    private native static void nativeCleanup();
    private native static boolean nativeDataIsAvailable(String dataFileName);
    private native static void nativeEnable(boolean on);
    private native static DataInfo[] nativeGetAllDataInfo();
    private native static int nativeGetDataInfo(String dataFileName, DataInfo dataInfo);
    private native static int nativeGetDataPermissionState(String dataFileName);
    private native static String nativeGetLicenseUpdateTIme();
    private native static int nativeInit(String sdCardId, int sdCardIdType, String clientKey);
    private native static boolean nativeIsEnabled();
    private native static boolean nativeSetLicenseFilePath(String licenseFilePath);
    private native static void nativeSetListener(Listener listener);
    private native static void nativeSetServerUrlBase(String serverUrlBase);
    private native static void nativeUpdateLicense();
    private native static void nativeUpdateLicenseWithParamString(String paramString);
    
    /**
     * <p>Check license.<p>
     * @return The error code, {@link Auth.Error#otherError otherError} while not initialized.
     */
    public int checkLicense() {
        // Before init this returns otherError without calling native code.
        int error = 0;
        if (mInited)
            error = nativeCheckLicense();
        else
        	error = Auth.Error.otherError;
        return error;
    }

    /**
     * <p>Clean up.</p>
     */
    public void cleanup() {
        // The flag is cleared before native cleanup, so init can run again afterwards.
        if (mInited) {
            mInited = false;
            nativeCleanup();
        }
    }

    /**
     * <p>Judge whether it is available according to the name of data.</p>
     * @param dataFileName Data file name.
     * @return True while available, false while not initialized.
     */
    public boolean dataIsAvailable(String dataFileName) {
        return  mInited ? nativeDataIsAvailable(dataFileName) : false;
    }

    /**
     * Enable or disable license verifying.
     * @param on Whether to enable data checking.
     */
    public void enable(boolean on) {
        if (mInited) {
            nativeEnable(on);
        }
    }

    /**
     * Get all data information.
     * @return The data information, null while not initialized.
     */
    public DataInfo[] getAllDataInfo() {
        DataInfo[] data = null;
        if (mInited) {
            data = nativeGetAllDataInfo();
        }
        return data;
    }

    /**
     * Get information about the data.
     * @param dataFileName Data file name.
     * @return The error code, {@link Auth.Error#noPermission noPermission} while not initialized.
     */
    public int getDataInfo(String dataFileName, DataInfo dataInfo) {
        return mInited ? nativeGetDataInfo(dataFileName, dataInfo) : Auth.Error.noPermission;
    }

    /**
     * <p>Get the permission state of the data.</p>
     * @param dataFileName Data file name.
     * @return The state, {@link Auth.Error#noPermission noPermission} while not initialized.
     */
    public int getDataPermissionState(String dataFileName) {
        return mInited ? nativeGetDataPermissionState(dataFileName) : Auth.Error.noPermission;
    }

    /**
     * Get the license update time.
     * @return The update time, an empty string while not initialized or not available.
     */
    public String getLicenseUpdateTime() {
        String strLicenseUpdatingInfo = "";
        if (mInited)
        {
            strLicenseUpdatingInfo = nativeGetLicenseUpdateTIme();
            // Null and empty results from native code both become "".
            if (strLicenseUpdatingInfo == null || strLicenseUpdatingInfo.equals("") || strLicenseUpdatingInfo.length() == 0)
                strLicenseUpdatingInfo = "";
            return strLicenseUpdatingInfo;
        }
        return strLicenseUpdatingInfo;
    }

    /**
     * Initialize with the sdcard-id and the client-key.
     * @param sdCardId The sdcard-id.
     * @param clientKey The client-key.
     * @return The error code, {@link Auth.Error#otherError otherError} if already initialized.
     * @throws InitializationException Thrown when NativeEnv was not initialized.
     */
    public int init(String sdCardId, String clientKey) throws InitializationException {
        int error = 0;
        // Checked before the already-initialized test, so this throws even on a repeat call.
        if (!NativeEnv.isInited())
            throw new InitializationException("NativeEnv is not initialized, so that Auth cann't be initialized!");
        if (!mInited) {
			// Type of the sdcard-id: 3 for the "xx-xxxxxx-xxxxxx" form, 2 for a single part, 1 otherwise
			int sdCardIdType = 3;
			if (null != sdCardId){
				String[] subIds = sdCardId.split("-");
				// Split on "-": "ab-123456-cdefgh" gives type 3, an id with no "-" (including "")
				// gives one part and type 2, and anything else, e.g. "a-b", gives 1.
				if(subIds != null && subIds.length == 3 && subIds[0].length() == 2 && subIds[1].length() == 6 && subIds[2].length() == 6){
					sdCardIdType = 3;
				}else{
					if (subIds.length == 1) {
						sdCardIdType = 2;
					} else {
						sdCardIdType = 1;
					}
				}
			}
			else{
				sdCardIdType = 1;
			}
			// The id and key are both lowercased before they reach native init.
			sdCardId = sdCardId.toLowerCase();
			clientKey = clientKey.toLowerCase();
            error = nativeInit(sdCardId, sdCardIdType, clientKey);
            // Set whatever error native init returned, so a failed init still blocks further init
            // calls until cleanup.
            mInited = true;
        } else
            error = Auth.Error.otherError;
        return error;
    }

    /**
     * <p>Check whether license verifying is enabled.</p>
     * @return True if enabled, also true while not initialized.
     */
    public boolean isEnabled() {
        // Before init, verifying is reported as enabled.
        return mInited ? nativeIsEnabled() : true;
    }

    /**
     * <p>Set the path of the license file.</p>
     * @param licenseFilePath License file path.
     * @return True if OK, false while not initialized.
     */
    public boolean setLicenseFilePath(String licenseFilePath) {
        return mInited ? nativeSetLicenseFilePath(licenseFilePath) : false;
    }

    /**
     * Set the listener. Takes effect only after initialization.
     * @param listener The listener.
     */
    public void setListener(Listener listener) {
        // Before init the listener is dropped, not kept for later.
        if (mInited) {
            nativeSetListener(listener);
        }
    }

    /**
     * Set the server url base. Takes effect only after initialization.
     * @param serverUrlBase Url of the server.
     */
    public void setServerUrlBase(String serverUrlBase) {
        if (mInited) {
            nativeSetServerUrlBase(serverUrlBase);
        }
    }

    /**
     * Update the license. Takes effect only after initialization.
     */
    public void updateLicense() {
        if (mInited) {
            nativeUpdateLicense();
        }
    }

    /**
     * Update the license with a parameter string. Takes effect only after initialization.
     * @param paramString The parameter string.
     */
    public void updateLicenseWithParamString(String paramString) {
        if (mInited)
            nativeUpdateLicenseWithParamString(paramString);
    }

	public static class Error {
	    public static final int none            = 0x00;
	    public static final int deviceIdReaderError = 0x01;
	    public static final int licenseIoError      = 0x02;
	    public static final int licenseFormatError  = 0x03;
	    public static final int licenseMissing      = 0x04;
	    public static final int licenseIncompatible = 0x05;
	    public static final int licenseDeviceIdMismatch = 0x06;
	    public static final int expired        = 0x07;
	    public static final int noPermission   = 0x08;
	    public static final int otherError     = 0x09;

	    final Auth auth;

	    public Error(Auth auth) {
	        this.auth = auth;
	    }
	}
}
