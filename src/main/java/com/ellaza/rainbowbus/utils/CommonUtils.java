package com.ellaza.rainbowbus.utils;

/**
 * The name some screens import for com.ellaza.rainbowbus.util.CommonUtils.
 */
public class CommonUtils extends com.ellaza.rainbowbus.util.CommonUtils {
}
