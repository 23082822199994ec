/*
 * Background job that downloads MapDownloadManager.baseMapItem into downloadDir, resuming from any
 * bytes already in its temporary file. Data is written to the file named by getDownFileName. Only
 * when no error occurred and that file's length equals the item's size is it renamed to
 * getFileName, stored as localBaseItem and passed to the activity's deleteMapFile.
 * RsfManageActivity.downloading is cleared at the end whatever the outcome.
 */
package com.ellaza.rainbowbus.downloadmap;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

class DownloadRunnable implements Runnable {
    final RsfManageActivity activity;
    DownloadItem task;
    File saveDir;
    File tempFile;
    boolean success;
    String statusMessage;
    InputStream inputStream;
    RandomAccessFile outputFile;
    long totalLength;

    DownloadRunnable(RsfManageActivity activity) {
        this.activity = activity;
        this.task = MapDownloadManager.baseMapItem;
        // statusMessage keeps this text unless one of the catch blocks below replaces it with a
        // failure description.
        this.statusMessage = "i'm ok";

        this.inputStream = null;
        this.outputFile = null;
        this.tempFile = null;
        this.saveDir = new File(MapDownloadManager.downloadDir);
        // totalLength is the expected size that the final length check compares against; a null
        // task gives 0.
        this.totalLength = task != null ? task.getSize() : 0;

        this.success = true;
    }

    @Override
    public void run() {
        try {
            String downFileName = task.getDownFileName();
            task.setLocalName(downFileName);
            tempFile = new File(saveDir, downFileName);

            // Existing bytes are kept and only the rest is requested, unless the server sends the whole file.
            long downloadedBytes = tempFile.exists() ? tempFile.length() : 0;

            // HTTP 连接创建
            URL url = new URL(com.ellaza.rainbowbus.http.HttpTask.serverUrl(task.getDownloadUrl()));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setRequestProperty("Keep-Alive", "300");
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            // Asks only for the missing tail; e.g. with 4096 bytes on disk the header is
            // "bytes=4096-".
            if (downloadedBytes > 0) {
                conn.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
            }
            conn.connect();

            inputStream = conn.getInputStream();
            outputFile = new RandomAccessFile(tempFile, "rw");
            // Any status other than 206 means the whole file is coming, so the local file is
            // truncated and writing restarts at offset 0.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                downloadedBytes = 0;
                outputFile.setLength(0);
            }
            // The write position is placed after the kept bytes, so new data appends to them.
            outputFile.seek(downloadedBytes);

            byte[] data = new byte[1024];
            int len;
            // ==================== 下载循环 ====================
            while ((len = inputStream.read(data)) > 0) {
                outputFile.write(data, 0, len);
                downloadedBytes += len;
                if (task != null) {
                    // The item's byte count is updated after each chunk of up to 1024 bytes.
                    task.setDownloadedBytes(downloadedBytes);
                }
            }
        }catch (SocketException e) {
            success = false;
            statusMessage = "网络连接失败";
        }catch (SocketTimeoutException e) {
            success = false;
            statusMessage = "网络连接超时";
        }catch (Exception e) {
            success = false;
            e.printStackTrace(); // 打印异常堆栈，便于调试
            statusMessage = "异常";
        }finally {
            // Streams are closed on both success and failure; an error while closing is ignored
            // and cannot change success.
            try {
                if (inputStream != null) inputStream.close();
                if (outputFile != null) outputFile.close();
            } catch (Exception e) {}
        }

        try {
            // success rules out network errors, and the length check rules out a stream that ended
            // early; both must hold before the rename.
            if (success && tempFile != null && task != null&& tempFile.length()==totalLength) {
                File targetFile = new File(saveDir, task.getFileName());
                if (targetFile.exists()) {
                    // An existing target is removed so that the renamed file takes its place.
                    targetFile.delete();
                }
                tempFile.renameTo(targetFile);

                //  复制底图
                MapDownloadManager.localBaseItem=task;

                activity.deleteMapFile(task);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }finally {
            // Runs after the rename step whether it succeeded, failed or was skipped, so the flag
            // is also cleared after a failed download.
            RsfManageActivity.downloading = false;
        }
    }
}
