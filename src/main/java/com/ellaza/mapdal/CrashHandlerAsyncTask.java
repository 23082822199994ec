/*
 * Collects recent log output after a crash, saves it to a file, then finishes the activity. In the
 * background it dumps logcat and keeps only the lines containing DEBUG, from the first such line
 * on. On the UI thread it writes that text to the given file, replacing any old one, and then
 * calls finish on the activity.
 */
package com.ellaza.mapdal;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CrashHandlerAsyncTask extends AsyncTask<Void, Void, Void> {

	private static final String TAG = "[CrashHandlerAsyncTask]";
	/**
	 * Scanning stops once more than this many consecutive lines lack DEBUG.
	 */
	public static final int MAX_EXTRA_LINES = 100;
	
	private Activity mActivity = null;
	private Process mProcess = null;
	private String mContent = null;
	private String mFileName = null;
	private String mVersion = null;
	
	public CrashHandlerAsyncTask(final Activity activity, String version, String fileName) {
		mActivity = activity;
		mFileName = fileName;
		mVersion = version;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			// -d dumps and exits instead of streaming, -t 500 limits output to the last 500 lines,
			// and -v threadtime selects the line format.
			mProcess = Runtime.getRuntime().exec(
					new String[] { "logcat", "-d", "-t", "500", "-v", "threadtime" });
			InputStream in = mProcess.getInputStream();
			BufferedReader bReader = new BufferedReader(new InputStreamReader(
					in), 8096);
			StringBuilder builder = new StringBuilder();
			builder.append("Application Version: " + mVersion);
			builder.append("\n");
			String line = null;
			while ((line = bReader.readLine()) != null) {
				builder.append(line);
				builder.append("\n");
			}
			bReader.close();
			mContent = builder.toString();
			String lineArray[] = mContent.split("\\r?\\n");
			int index = lineArray.length;
			mContent = "";
			StringBuffer buffer = new StringBuffer();
			int i;
			for(i=0; i<index; i++)//跳过开头不含 DEBUG 的行
				if(lineArray[i].indexOf("DEBUG") == -1)
					;
				else
					break;
			// With no DEBUG line at all, mContent stays empty, so an empty file is written.
			if(i == index)
				return null;
			int extraLines = 0;
			// Starts one line before the first match, and that line counts as a plain line. The
			// counter resets on every match, so after a match the 101st plain line in a row ends
			// the loop.
			for(i = Math.max(i - 1, 0); i<index; i++) {
				if(lineArray[i].indexOf("DEBUG") == -1)
					extraLines++;
				else {
					buffer.append(lineArray[i] + "\n");
					extraLines = 0;
				}
				if(extraLines > MAX_EXTRA_LINES)
					break;
			}
			mContent = buffer.toString();
		} catch (Exception e) {
			return null;
		} finally {
			if (mProcess != null)
				mProcess.destroy();
		}
		return null;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		mProcess.destroy();
	}
	
	@Override
	protected void onPostExecute(Void i) {
		super.onPostExecute(i);
		File f = new File(mFileName);
		if (f.exists()) {
			f.delete();
		}
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(f));
			writer.write(mContent);
			writer.flush();
			writer.close();
		} catch (Exception e) {
		}
		finally {
			if (writer != null)
				try {
					writer.close();
				} catch (Exception e2) {
				}
		}
		mActivity.finish();
	}
	
}
