/*
 * Records raw Android locations as CSV to a timestamped file under the native root directory,
 * using static state only. open creates the file and writes a header line, write appends one
 * record per call, and close releases the stream; write does nothing unless open succeeded first.
 */
package com.ellaza.mapdal;

import android.location.Location;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * GPS原始数据记录器
 *
 */
class GpsRecorder {
	private static final String TAG = "[GpsRecorder]";
	private static final String SUFFIX = ".orig";
	private static final String FORMAT = "time," +
			"longitude,latitude," +
			"hasAltitude,altitude," +
			"hasSpeed,speed," +
			"hasBearing,bearing," +
			"hasAccuracy,accuracy\n";
	private static File mFile = null;
	private static FileOutputStream mOutputStream = null;
	
	/**
	 * 关闭记录器
	 */
	public static void close() {
		if (mFile == null || mOutputStream == null) {
			return;
		}
		try {
			mOutputStream.close();
		} catch (IOException e) {
		}
		mFile = null;
		mOutputStream = null;
	}
	
	/**
	 * 开启记录器
	 */
	public static void open() {
		// A second open while a file is active keeps the current file.
		if (mFile == null) {
			mFile = new File(NativeEnv.getRootDirectory() + "/gpsrec_" + 
					System.currentTimeMillis() + SUFFIX);
			try {
				mOutputStream = new FileOutputStream(mFile);
				mOutputStream.write(FORMAT.getBytes());
			} catch (IOException e) {
				// When the stream could not be created, close returns early because the stream is
				// null, so the lines after it are what reset the file reference.
				close();
				mFile = null;
				mOutputStream = null;
			}
		}
	}
	
	/**
	 * 写入一条定位记录
	 * @param location 定位信息
	 */
	public static void write(Location location) {
		if (location == null || mFile == null || mOutputStream == null) {
			return;
		}
		StringBuffer bf = new StringBuffer();
		bf.append(location.getTime()).append(",")
		.append(location.getLongitude()).append(",")
		.append(location.getLatitude()).append(",")
		.append(location.hasAltitude()).append(",")
		.append(location.getAltitude()).append(",")
		.append(location.hasSpeed()).append(",")
		.append(location.getSpeed()).append(",")
		.append(location.hasBearing()).append(",")
		.append(location.getBearing()).append(",")
		.append(location.hasAccuracy()).append(",")
		.append(location.getAccuracy()).append("\n");
		try {
			mOutputStream.write(bf.toString().getBytes());
			// Each record is flushed at once so it is on disk even if close is never called.
			mOutputStream.flush();
		} catch (IOException e) {
		}
	}
}
