/*
 * Reads string values from the application's manifest meta-data and splits comma-separated strings
 * into lists; the two methods are independent of each other.
 */
package com.ellaza.rainbowbus.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前仅提供读取manifest的工具和拆分逗号分割的列表
 * 
 */
public class ManifestUtils {
	/**
	 * 获取Manifest中的meta-data中指定名称的值
	 * @param name 指定的名称
	 * @return 返回值字串，若没有找到返回空
	 */
	public static String readMetaData(Context context, String name) {
		if(context == null || name == null) return null;
		
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info;
        try {
            info = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = info != null ? info.metaData : null;
            // Null comes back for a null argument, a package the manager cannot find, no meta-data
            // block or a missing key; Bundle.getString also yields null for a value that is not a
            // string.
            return bundle != null ? bundle.getString(name) : null;
        } catch (NameNotFoundException e) {
        }
        return null;
	}
	
	/**
	 * 给定一个用逗号（,）分割的字符串，将其拆分为独立的字符串并返回
	 * @param multiValues 用逗号分割的字符串
	 * @return 拆分的结果，每一个独立的字符串均为一个列表项
	 */
	public static List<String> splitCommaList(String multiValues) {
		List<String> result = null;
		String multiValue = multiValues;
		// Null or empty input returns null, not an empty list.
		if(multiValue == null || multiValue.equals("")) return result;
		
		result = new ArrayList<String>();
		// Pieces between commas are kept untrimmed and empty pieces stay. Example: "a,,b " gives
		// ["a", "", "b "], and "a," gives ["a", ""].
		int i = multiValue.indexOf(',');
		while(i != -1) {
			result.add(multiValue.substring(0, i));
			multiValue = multiValue.substring(i+1);
			i = multiValue.indexOf(',');
		}
		result.add(multiValue);
		return result;
	}
}
