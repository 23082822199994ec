package com.ellaza.rainbowbus.utils;

import com.ellaza.rainbowbus.util.ManifestUtils;

import java.util.List;

/**
 * Push tags from a comma-separated text.
 */
public class PushTagUtils {

	public static List<String> toTags(String tags) {
		return ManifestUtils.splitCommaList(tags);
	}
}
