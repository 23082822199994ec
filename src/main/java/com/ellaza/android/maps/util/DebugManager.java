/*
 * Logs only while the static bDebug flag is set: println joins tag and message, echoes them to
 * standard output and passes them to writeDebug, which appends one timestamped line to a per-day
 * text file under LOG_FILE_PATH. Write failures are swallowed, so logging never interrupts the
 * caller.
 */
package com.ellaza.android.maps.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

public class DebugManager {
	public static boolean bDebug =false;


	public static String LOG_FILE_PATH = "/sdcard/tilesdk/MapLogs/";
	
	/**
	 * Both formatters are shared statics and SimpleDateFormat is not thread-safe; they are only
	 * used inside the synchronized writeDebug.
	 */
	private static SimpleDateFormat mSdf = new SimpleDateFormat("yyyyMMdd");
	private static SimpleDateFormat mSdfLog = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss S");
	
	public static void println(String tag,String message){
		if ( bDebug ){
			StringBuilder builder=new StringBuilder();
			builder.append(tag).append(" ").append(message);
			System.out.println(builder.toString());
			//写文件
			writeDebug(builder.toString());
		}

	}
	
	public synchronized static void writeDebug(String message){
		long curr = System.currentTimeMillis();
		OutputStream outSteram = null;
		try {
			File logDir = new File(LOG_FILE_PATH);
			if(!logDir.exists() || !logDir.isDirectory()){
				logDir.mkdirs();
			}
			StringBuilder fileName = new StringBuilder();
			fileName.append(logDir.getAbsolutePath())
					.append(File.separator)
					.append(mSdf.format(curr))
					.append("_maplet.txt");
			File file = new File(fileName.toString());
			// Append mode makes each call add to the day's file instead of replacing it; finally
			// closes the stream.
			outSteram = new FileOutputStream(file, true);
			StringBuilder result = new StringBuilder();
			result.append(mSdfLog.format(curr))
					.append(" ")
					.append(message)
					.append("\n");
			outSteram.write(result.toString().getBytes("GBK"));
		} catch (Exception e) {
			
		} finally {
			if (outSteram != null) {
				try {
					outSteram.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
