/*
 * Runnable that fetches one URL over HTTP and reports the bytes, or a failure, to native code
 * through GLMap.invokeCallback. It runs on the MapURLDownloader pool and registers itself as
 * downloading on entry. If it was cancelled while waiting, it skips the fetch. On exit it marks
 * itself finished and unregisters, which may trigger a data version update in the downloader.
 * state is volatile because cancel is called from other threads.
 */
package com.ellaza.map;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class URLTask implements Runnable {
	public static final int URLTASK_STATE_READY = 0;
	public static final int URLTASK_STATE_CANCELED = 1;
	public static final int URLTASK_STATE_RUNNING = 2;
	public static final int URLTASK_STATE_FINISH = 3;
	protected String url;
	protected long userData;
	protected long callback;
	protected MapURLDownloader mParent;
	protected volatile int state;
	protected static final int WERROR_NONE = 0;
	protected static final int WERROR_FAIL = 1;
	/**
	 * userData and callback are handed back unchanged to invokeCallback.
	 */
	public URLTask(String url, long userData, long callback, MapURLDownloader dl) {
		this.url = url;
		this.userData = userData;
		this.callback = callback;
		state = URLTASK_STATE_READY;
		mParent = dl;
	}
	public void cancel(){
		this.state = URLTASK_STATE_CANCELED;
	}
	public int getState() {
		return state;
	}
	public String getUrl() {
		return this.url;
	}
	
	public void run() {
		mParent.addDownloadingTask(this);
		// A task cancelled before it starts makes no callback at all.
		if (!(state == URLTASK_STATE_CANCELED)) {
			state = URLTASK_STATE_RUNNING;
			HttpURLConnection conn = null;
			byte[] data = null;
			
			URL url_ = null;
			try {

				url_ = new URL(url);
				conn = (HttpURLConnection) url_.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				// Any response code other than 200 leaves data null and reports WERROR_FAIL.
				if (conn.getResponseCode() == 200) {
					InputStream inputStream = conn.getInputStream();
					ByteArrayBuffer content = new ByteArrayBuffer(1024);
					byte[] rawData = new byte[1024];
					while (true) {
						// Reads in 1024-byte chunks until end of stream; the buffer grows as data
						// is appended.
						int readlen = inputStream.read(rawData);
						if (readlen == -1) {
							break;
						}
						content.append(rawData, 0, readlen);
					}
					inputStream.close();
					data = content.toByteArray();
					
				}
				
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (conn != null)
					conn.disconnect();
				// the callback is reported even when an unchecked exception escapes
				synchronized (GLMap.SyncObject) {
					// Callbacks from pool threads are serialized on GLMap.SyncObject, so native
					// code receives one result at a time.
					Log.d("Deadlock", "In URLTask.run()" + url);
					if(data != null){
						GLMap.invokeCallback(WERROR_NONE, userData, this.url, data, callback);
					}else{
						GLMap.invokeCallback(WERROR_FAIL, userData, this.url, null, callback);
					}
				}
			}
		}
		// Reached for cancelled tasks too, so each addDownloadingTask on entry is matched by a
		// removal on a normal return.
		state = URLTASK_STATE_FINISH;
		mParent.removeDownloadingTask(this);
	}
}
