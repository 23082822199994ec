/*
 * Storage directory and state lookups that return values set through the static setters when
 * present. Otherwise they fall back to Android's Environment. The methods hide the parent's static
 * ones, so the override only applies when called through MapEnvironment. A setter given null
 * restores the fallback.
 */
package com.ellaza.util;

import android.os.Environment;

import java.io.File;

public class MapEnvironment extends Environment {
    static String customStorageDirectory;
    static String customStorageState;
    
    public static String strMapDir = "/mapbar";
    
    public static void setExternalStorageDirectory(String customDir) {
        customStorageDirectory = customDir;
    }
    public static void setExternalStorageState(String customState) {
        customStorageState = customState;
    }
    public static File getExternalStorageDirectory() {
        if(customStorageDirectory==null)
            return Environment.getExternalStorageDirectory().getAbsoluteFile();
        else
            return new File(customStorageDirectory);
    }
    public static String getExternalStorageState() {
        if(customStorageState==null)
            return Environment.getExternalStorageState();
        else
            return customStorageState;
    }
}
