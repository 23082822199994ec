package com.ellaza.rainbowbus.utils;

/**
 * The name one screen imports for com.ellaza.rainbowbus.util.StorageUtils.
 */
public class StorageUtils extends com.ellaza.rainbowbus.util.StorageUtils {
}
