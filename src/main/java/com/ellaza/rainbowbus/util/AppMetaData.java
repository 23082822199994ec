/*
 * Reads a string value from the application's manifest meta-data by key.
 */
package com.ellaza.rainbowbus.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppMetaData {

    /**
     * @param name
     *            与AndroidManifest.xml中meta-data 属性 name值对应
     */
    public static String getMetaDataValue(Context context, String name) {
        String value = null;
        // Returns null when the context or name is null, the package lookup fails, there is no
        // meta-data bundle, or the key is absent or holds a non-string value.
        if (context != null && name != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
                Bundle metaData =  applicationInfo != null ? applicationInfo.metaData : null;
                value = metaData != null ? metaData.getString(name) : null;
            }catch(PackageManager.NameNotFoundException e) {
            }
        }
        return value;
    }

}
