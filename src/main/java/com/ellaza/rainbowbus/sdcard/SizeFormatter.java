package com.ellaza.rainbowbus.sdcard;

/**
 * 把字节数写成带一位小数的GB、MB或KB
 */
public class SizeFormatter {

	public static String format(long size) {
		if (size >= 1024L * 1024 * 1024) {
			return String.format("%.1fGB", size / (1024.0 * 1024 * 1024));
		}
		if (size >= 1024 * 1024) {
			return String.format("%.1fMB", size / (1024.0 * 1024));
		}
		return String.format("%.1fKB", size / 1024.0);
	}
}
