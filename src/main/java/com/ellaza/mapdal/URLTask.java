/*
 * Runs one HTTP or HTTPS request on whichever thread executes it and reports the result through
 * NativeEnv.invokeCallback, along with the stored user data and callback handle. run registers the
 * task with its MapURLDownloader, sends a POST when post data is present and a GET otherwise,
 * reads the whole body on status 200, and deregisters itself at the end. Because the state is
 * volatile, cancel called before run starts skips the request, and stop called at any time ends
 * the body read and suppresses the callback.
 */
package com.ellaza.mapdal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.util.ByteArrayBuffer;

/**
 * URL任务
 */
public class URLTask implements Runnable
{
  public static final String TAG = "[URLTask]";
  public static final int URLTASK_STATE_READY = 0;
  public static final int URLTASK_STATE_CANCELED = 1;
  public static final int URLTASK_STATE_RUNNING = 2;
  public static final int URLTASK_STATE_FINISH = 3;
  private static final int WERROR_NONE = 0;
  private static final int WERROR_FAIL = 1;

  /**
   * Tracks this task while run executes, through addDownloadingTask and removeDownloadingTask.
   */
  protected MapURLDownloader mParent;
  protected byte[] mPostData;
  /**
   * Volatile so that cancel and stop from other threads are seen by the running loop; run always
   * leaves it at URLTASK_STATE_FINISH.
   */
  protected volatile int mState;
  protected String mUrl;
  /**
   * Response body, set only after a complete 200 read that stop did not interrupt; null otherwise.
   */
  protected byte[] mBytes;
  protected long mUserData;
  protected long mCallback;
  
  public URLTask(String url, byte[] postData, long userdata, long callback, MapURLDownloader parent)
  {
    mBytes = null;
    this.mUrl = url;
    this.mUserData = userdata;
    this.mCallback = callback;
    this.mState = URLTASK_STATE_READY;
    this.mParent = parent;
    this.mPostData = postData;
  }

  /**
   * Checked only once, at the start of run. After the task is running it has no effect, and run
   * overwrites it with FINISH.
   */
  public void cancel()
  {
    this.mState = URLTASK_STATE_CANCELED;
  }

  public byte[] getBytes()
  {
    return mBytes;
  }

  public long getCallback()
  {
    return mCallback;
  }

  public String getUrl()
  {
    return mUrl;
  }

  public long getUserData()
  {
    return mUserData;
  }

  @Override
  public void run()
  {
    // Holds either the HTTP status or WERROR_FAIL, and only 200 counts as success. A 404 gives a
    // WERROR_FAIL callback with null bytes, and an exception before getResponseCode leaves the
    // value at WERROR_FAIL.
    int result = WERROR_FAIL;
    HttpURLConnection connection = null;
    mParent.addDownloadingTask(this);
    if (mState != URLTASK_STATE_CANCELED)
    {
      mState = URLTASK_STATE_RUNNING;
      // Cleared so that a failed or interrupted read reports null rather than bytes from an
      // earlier run.
      mBytes = null;
      // https is tested first because every https URL also starts with http. URLs with any other
      // prefix get no request and no callback.
      if (mUrl.startsWith("https")) {
    	  HttpsURLConnection conn = null;
    	  try {
    		  conn = (HttpsURLConnection) new URL(mUrl).openConnection();
    		  if (mPostData != null) {
    			  conn.setRequestMethod("POST");
    			  conn.setDoInput(true);
    			  conn.setDoOutput(true);
    			  conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    		  } else {
    			  conn.setRequestMethod("GET");
    		  }
    		  conn.setConnectTimeout(10000);
    		  conn.setReadTimeout(10000);
    		  if (mPostData != null) {
    			  OutputStreamWriter rw = new OutputStreamWriter(
    					  conn.getOutputStream(), "UTF-8");
    			  // The post bytes are decoded and re-encoded as UTF-8 text, so bytes that are not
    			  // valid UTF-8 would be altered.
    			  rw.write(new String(mPostData, "UTF-8"));
    			  rw.flush();
    			  rw.close();
    		  }
    		  result = conn.getResponseCode();
    		  if (result == HttpURLConnection.HTTP_OK) {
            	// 读所有数据
                InputStream inputStream = conn.getInputStream();
                // Starts at 1024 bytes and grows as 1024-byte chunks are appended; a stop during
                // the read breaks out and discards what was read.
                ByteArrayBuffer baf = new ByteArrayBuffer(1024);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1)
                {
                  if (mState == URLTASK_STATE_FINISH)
                    break;
                  baf.append(buffer, 0, len);
                }
                inputStream.close();
                if (mState != URLTASK_STATE_FINISH)
                  mBytes = baf.toByteArray();
              }
        } catch (MalformedURLException e) {
  	  } catch (IOException e) {
  	    result = WERROR_FAIL;
  	  } finally {
  	    if (conn != null)
  	      conn.disconnect();
  	    // Skipped when stop was called, so a stopped task makes no callback. Otherwise exactly one
  	    // callback is made, with success only for status 200.
  	    if (mState != URLTASK_STATE_FINISH) {
  	      if (result == HttpURLConnection.HTTP_OK)
  	        NativeEnv.invokeCallback(WERROR_NONE, mUserData, mUrl, mBytes, mCallback);
  	      else
  	        NativeEnv.invokeCallback(WERROR_FAIL, mUserData, mUrl, mBytes, mCallback);
  	    }
  	  }
      }else if (mUrl.startsWith("http")) {
    	  // Same request logic as the https branch, but over a plain HttpURLConnection and with
    	  // exceptions printed.
    	  try
          {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            if (mPostData != null) {
            	connection.setRequestMethod("POST");
            	connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
              } else {
              connection.setRequestMethod("GET");
            }
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (mPostData != null) {
              OutputStreamWriter rw = new OutputStreamWriter(
                  connection.getOutputStream(), "UTF-8");
              rw.write(new String(mPostData, "UTF-8"));
              rw.flush();
              rw.close();
            }
            // 获取连接请求状态
            result = connection.getResponseCode();
            if (result == HttpURLConnection.HTTP_OK)
            {
              // 读所有数据
              InputStream inputStream = connection.getInputStream();
              ByteArrayBuffer baf = new ByteArrayBuffer(1024);
              byte[] buffer = new byte[1024];
              int len = 0;
              while ((len = inputStream.read(buffer)) != -1)
              {
                if (mState == URLTASK_STATE_FINISH)
                  break;
                baf.append(buffer, 0, len);
              }
              inputStream.close();
              if (mState != URLTASK_STATE_FINISH)
                mBytes = baf.toByteArray();
            }
          } catch (MalformedURLException e)
          {
            e.printStackTrace();

          } catch (IOException e)
          {
            result = WERROR_FAIL;
            e.printStackTrace();

          } finally
          {
            if (connection != null)
              connection.disconnect();
            if (mState != URLTASK_STATE_FINISH) {
              if (result == HttpURLConnection.HTTP_OK)
                NativeEnv.invokeCallback(WERROR_NONE, mUserData, mUrl, mBytes, mCallback);
              else
                NativeEnv.invokeCallback(WERROR_FAIL, mUserData, mUrl, mBytes, mCallback);
            }
          }
      }
     
    }
    // Set in every case, including cancelled or skipped tasks, before the task leaves the parent's
    // list.
    mState = URLTASK_STATE_FINISH;
    mParent.removeDownloadingTask(this);
  }

  /**
   * Unlike cancel, takes effect during a run: the read loop breaks at the next chunk and the
   * finally block makes no callback.
   */
  public void stop()
  {
    mState = URLTASK_STATE_FINISH;
  }
}
