/*
 * Copies the file at OfferPageFragment's downloadUrl to downloadPath in 1024-byte chunks on the
 * calling thread, writing owner.downloadProgress after each read. The loop stops at the end of the
 * stream, posting message 8 to owner.pageHandler. It also stops after the chunk during which
 * owner.cancelled became true, and in that case no message is sent.
 */
package com.ellaza.rainbowbus.subsidy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class OfferDownloadTask implements Runnable {

    final OfferPageFragment owner;

    OfferDownloadTask(OfferPageFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {

        try {
            URL url = new URL(owner.downloadUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.connect();
            // The reported length is the divisor for the percentage: 300 of 1200 bytes stored
            // gives 25.
            final int totalLen = connection.getContentLength();
            InputStream is = connection.getInputStream();
            FileOutputStream fos = null;
            try {
            File dir = new File(owner.downloadDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
            String localPath = owner.downloadPath;
            File file = new File(localPath);
            fos = new FileOutputStream(file);
            int len = -1;
            byte[] buf = new byte[1024];
            int loadLen = 0;
            do {
                len = is.read(buf);
                loadLen += Math.max(len, 0);
                owner.downloadProgress = (int) (((float) loadLen / totalLen) * 100);
                if (len <= 0) {
                    owner.pageHandler.sendEmptyMessage(8);
                    break;
                }
                fos.write(buf, 0, len);
            } while (!owner.cancelled);
            } finally {
                // Nested finally blocks close the file, then the input stream, then disconnect, so
                // a failure in one close still lets the later steps run. That failure then reaches
                // the IOException catch and is printed.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    try {
                        is.close();
                    } finally {
                        connection.disconnect();
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
