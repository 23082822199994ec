/*
 * Thread that downloads one DownloadItem into downloadDir with resume, retries and cancellation,
 * keeping the item's progress and status current. Data goes to the file named by getDownFileName.
 * Size comes from Content-Length when the item has none. Failed attempts are retried after a 10
 * second pause. Once the file length equals the expected size, the file is renamed to getFileName
 * and the item is marked FINISHED; a failed run marks it PAUSED. Both of these paths clear the
 * item's task, call resumeWaitingTask, start a notice service with a message and notify the manage
 * activity.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class DownloadThread extends Thread {

    /**
     * Limits attempts counted since the last chunk was read; three failures in a row end the loop.
     */
    private final int maxRetries = 3;
    private final int connectTimeout = 10000;
    private final int readTimeout = 20000;

    private DownloadItem task;
    private RsfManageActivity manageActivity;
    /**
     * volatile, so a cancel() call from another thread is seen by the read loop.
     */
    private volatile boolean cancelled;
    private Activity activity;

    /**
     * Expected byte count: it starts from the item's size and is replaced by Content-Length when
     * the item reports none.
     */
    private long totalLength;

    public DownloadThread(Activity activity, RsfManageActivity manageActivity,
                          DownloadItem task) {
        this.activity = activity;
        this.manageActivity = manageActivity;
        this.task = task;
        this.cancelled = false;
    }

    public void cancel() { cancelled = true; }

    public void setActivity(RsfManageActivity activity) { this.manageActivity = activity; }

    public void setTask(DownloadItem task) { this.task = task; }

    @Override
    public void run() {
        File saveDir = new File(MapDownloadManager.downloadDir);
        File tempFile = null;
        boolean success = false;

        InputStream inputStream = null;
        RandomAccessFile outputFile = null;

        String errorMsg = "";
        totalLength=task!=null?task.getSize():0;

        int retryCount = 0;

        do {
            try {
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }

                String downFileName = task.getDownFileName();
                task.setLocalName(downFileName);
                tempFile = new File(saveDir, downFileName);

                // The file length is read again on every attempt, so a retry resumes from whatever
                // the previous attempt wrote.
                long downloadedBytes = tempFile.exists() ? tempFile.length() : 0;

                // HTTP 连接创建
                URL url = new URL(com.ellaza.rainbowbus.http.HttpTask.serverUrl(task.getDownloadUrl()));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                // A size of zero or less counts as unknown. A first connection reads
                // Content-Length and stores it, then it is closed and a fresh connection is
                // opened, because request headers cannot be set on an HttpURLConnection that has
                // already connected.
                if (task.getSize() <= 0) {// 用服务器size找不到时
                    conn.connect();
                    long size = Long.parseLong(conn.getHeaderField("Content-Length"));
                    task.setSize(size);
                    manageActivity.notifyListChanged();
                    totalLength = size;
                    conn.disconnect(); // 释放连接
                    conn = (HttpURLConnection) url.openConnection();
                }
                if (task.getTitle().equals("全国数据包")){// 保存全国数据包的大小
                    // Stores megabytes cut to one decimal: 52428800 bytes / 104857.6 = 500, cast
                    // to int and divided by 10f, gives 50.0.
                    float size = (int) (totalLength / 104857.6) / 10f;
                    // Only a positive size is saved, so an unknown length never writes 0 to the
                    // preference.
                    if (size > 0) {
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putFloat("totalSize", size);
                        editor.commit();
                    }
                }

                // Requests only the missing tail; e.g. with 4096 bytes on disk the header is
                // "bytes=4096-".
                if (downloadedBytes > 0) {
                    conn.setRequestProperty("User-Agent", "NetFox");
                    conn.setRequestProperty("RANGE", "bytes=" + downloadedBytes + "-");
                }
                conn.setRequestProperty("Keep-Alive", "300");
                conn.setRequestProperty("Connection", "keep-alive");
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
                conn.connect();

                // A status other than 206 means the server sent the whole file, so writing
                // restarts at offset 0.
                if (downloadedBytes > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    downloadedBytes = 0;
                }
                inputStream = conn.getInputStream();
                outputFile = new RandomAccessFile(tempFile, "rw");
                outputFile.seek(downloadedBytes);

                byte[] data = new byte[1024];
                int len;
                // ==================== 下载循环 ====================
                while (!cancelled && (len = inputStream.read(data)) > 0) {
                    if (!cancelled) { // 停止写入
                        outputFile.write(data, 0, len);
                        downloadedBytes += len;
                        if (task != null) {
                            task.setDownloadedBytes(downloadedBytes);
                        }
                        if (manageActivity != null) {
                            // 触发 列表
                            int progress1 = (int) (downloadedBytes * 100 / totalLength);
                            int progress2 = (int) ((downloadedBytes - len) * 100 / totalLength);
                            if (progress1 > progress2) {
                                manageActivity.notifyListChanged();
                            }
                        }
                    }
                    // Any chunk read resets the counter, so an attempt that makes progress starts
                    // the failure count over.
                    retryCount = 0;
                }

                // Reached when the stream ends or cancel() stops the loop. The break skips the
                // counter and the pause.
                success = true;
                break;
            } catch (SocketException e) {
                success = false;
                errorMsg = "网络连接失败";
            } catch (SocketTimeoutException e) {
                success = false;
                errorMsg = "网络连接超时";
            } catch (Exception e) {
                success = false;
                e.printStackTrace(); // 打印异常堆栈，便于调试
                errorMsg = "异常";
            } finally {
                try {
                    if (inputStream != null) inputStream.close();
                    if (outputFile != null) outputFile.close();
                } catch (Exception e) {}
            }

            // The counter is reached only after a failure. With maxRetries 3, the third failure in
            // a row leaves the loop without sleeping.
            retryCount++;
            if (retryCount >= maxRetries) {
                break;
            }
            if (!success) {
                try {
                    // Ten seconds pass between failed attempts.
                    Thread.sleep(10000);
                } catch (Exception e) {
                }
            }
        } while (!success);

        try {
            if (success) {
                // The length check keeps a stream that ended early or was cancelled from being
                // renamed to the final name.
                if (tempFile != null && task != null&& tempFile.length()==totalLength) {
                    File targetFile = new File(saveDir, task.getFileName());
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                    tempFile.renameTo(targetFile);
                    // The local name switches from the download name to the final name, matching
                    // the rename above.
                    task.setLocalName(task.getFileName());

                    task.setTask(null);
                    task.setStatus(DownloadItem.FINISHED);

                    MapDownloadManager.resumeWaitingTask();

                    if (activity != null){
                        Intent intent = new Intent("com.ellaza.android.map.sms.SmsAttentionService");
                        intent.setPackage(activity.getPackageName());
                        intent.putExtra("showMsg", true);
                        intent.putExtra("msg", task.getTitle()+"数据下载完毕");
                        activity.startService(intent);
                    }
                    if (manageActivity != null) {
                        manageActivity.onDownloadComplete(task);
                    }
                }
            }else {
                task.setTask(null);
                task.setStatus(DownloadItem.PAUSED);

                MapDownloadManager.incrementActive();
                MapDownloadManager.resumeWaitingTask();

                if (activity != null){
                    Intent intent = new Intent("com.ellaza.android.map.sms.SmsAttentionService");
                    intent.setPackage(activity.getPackageName());
                    intent.putExtra("showMsg", true);
                    // errorMsg holds the description set by the last failing catch block.
                    intent.putExtra("msg", task.getTitle()+"数据下载"+errorMsg+"，请稍候再试");
                    activity.startService(intent);
                }
                if (manageActivity != null) {
                    manageActivity.onDownloadFailed(task, errorMsg);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
